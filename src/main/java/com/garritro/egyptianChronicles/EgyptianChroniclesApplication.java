/*
 * Application class whose only role is the multidex support inherited from MultiDexApplication.
 */
package com.garritro.egyptianChronicles;

public class EgyptianChroniclesApplication extends androidx.multidex.MultiDexApplication {
}
