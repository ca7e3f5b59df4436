package com.google.firebase.m;

import android.content.Context;

import com.google.firebase.components.q;
import com.google.firebase.components.w;

import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class d_2 implements f_2 {

  private static final ThreadFactory c =
      runnable -> new Thread(runnable, "heartbeat-information-executor");
  private com.google.firebase.n.b_2<g> a_4;
  private final Executor b;

  d_2(Context context, Set<e_2> set) {
    this(
        new w(() -> g.a(context)),
        set,
        new ThreadPoolExecutor(
            0,
            1,
            30L,
            TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(),
            c));
  }

  d_2(com.google.firebase.n.b_2<g> heartBeatInfoProvider, Set<e_2> set, Executor executor) {
    this.a_4 = heartBeatInfoProvider;
    this.b = executor;
   }

  /**
   * Returns a component that registers this implementation as an injectable dependency.
   */
  public static com.google.firebase.components.d_2<f_2> b() {
      com.google.firebase.components.d_2.b_2<f_2> builder = com.google.firebase.components.d_2.a(f_2.class);
      builder.b(q.i(Context.class));
      builder.b(q.j(e_2.class));
      builder.e(container -> new d_2(container.a(Context.class), container.b(e_2.class)));
      return builder.c();
  }

  @Override
  public f_2.a a(String sdkName) {
      long currentTimeStamp = System.currentTimeMillis();
      boolean needsSdkHeartBeat = this.a_4.get().d(sdkName, currentTimeStamp);
      boolean needsGlobalHeartBeat = this.a_4.get().c(currentTimeStamp);

      if (needsSdkHeartBeat && needsGlobalHeartBeat) {
         return f_2.a.COMBINED;
      }
      if (needsGlobalHeartBeat) {
         return f_2.a.GLOBAL;
      }
      if (needsSdkHeartBeat) {
         return f_2.a.SDK;
      }
      return f_2.a.NONE;
  }

}
