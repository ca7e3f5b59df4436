/*
 * Decides on each call which heartbeat kinds are due by asking HeartBeatInfoStorage about the SDK
 * heartbeat and the global heartbeat at the same timestamp. The storage is reached through a
 * Provider, and the Context constructor wraps getInstance in a Lazy so the storage is created on
 * first use rather than at construction. component() lets the component container build this class
 * from a required Context and the set of HeartBeatConsumer instances.
 */
package com.google.firebase.heartbeatinfo;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;
import com.google.firebase.components.Lazy;
import com.google.firebase.inject.Provider;

import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DefaultHeartBeatInfo implements HeartBeatInfo {

  private static final ThreadFactory THREAD_FACTORY =
      runnable -> new Thread(runnable, "heartbeat-information-executor");
  private Provider<HeartBeatInfoStorage> storageProvider;
  private final Executor backgroundExecutor;

  DefaultHeartBeatInfo(Context context, Set<HeartBeatConsumer> consumers) {
    this(
        new Lazy<>(() -> HeartBeatInfoStorage.getInstance(context)),
        consumers,
        new ThreadPoolExecutor(
            0,
            1,
            30L,
            TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(),
            THREAD_FACTORY));
  }

  /**
   * Takes the provider and executor directly, and the Context constructor delegates here with its
   * own.
   */
  DefaultHeartBeatInfo(Provider<HeartBeatInfoStorage> heartBeatInfoProvider, Set<HeartBeatConsumer> consumers, Executor executor) {
    this.storageProvider = heartBeatInfoProvider;
    this.backgroundExecutor = executor;
   }

  /**
   * Returns a component that registers this implementation as an injectable dependency.
   */
  public static Component<HeartBeatInfo> component() {
      Component.Builder<HeartBeatInfo> builder = Component.builder(HeartBeatInfo.class);
      builder.add(Dependency.required(Context.class));
      builder.add(Dependency.setOf(HeartBeatConsumer.class));
      builder.factory(container -> new DefaultHeartBeatInfo(container.get(Context.class), container.setOf(HeartBeatConsumer.class)));
      return builder.build();
  }

  @Override
  public HeartBeatInfo.HeartBeat getHeartBeatCode(String sdkName) {
      // Both checks use one timestamp, so the two decisions refer to the same moment.
      long currentTimeStamp = System.currentTimeMillis();
      // Both storage calls run before any return, so each check is made on every call whatever the
      // other answers.
      boolean needsSdkHeartBeat = this.storageProvider.get().shouldSendSdkHeartBeat(sdkName, currentTimeStamp);
      boolean needsGlobalHeartBeat = this.storageProvider.get().shouldSendGlobalHeartBeat(currentTimeStamp);

      // Both due gives COMBINED. Global due alone gives GLOBAL, SDK due alone gives SDK, and
      // neither gives NONE.
      if (needsSdkHeartBeat && needsGlobalHeartBeat) {
         return HeartBeatInfo.HeartBeat.COMBINED;
      }
      if (needsGlobalHeartBeat) {
         return HeartBeatInfo.HeartBeat.GLOBAL;
      }
      if (needsSdkHeartBeat) {
         return HeartBeatInfo.HeartBeat.SDK;
      }
      return HeartBeatInfo.HeartBeat.NONE;
  }

}
