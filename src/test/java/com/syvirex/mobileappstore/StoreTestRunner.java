/*
 * Extends Robolectric's runner. The constructor starts StoreServer on the default catalogue when a
 * test class is set up. createClassLoaderConfig keeps org.apache.http and com.syvirex.service out
 * of Robolectric's instrumenting class loader.
 */
package com.syvirex.mobileappstore;

import com.syvirex.service.StoreServer;

import java.io.File;

import org.junit.runners.model.FrameworkMethod;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric, the app's host here, with the stand-in services of stubs/ up on the default
 * catalogue. HttpClient and the server are left to the JVM's own class loader: android-all's
 * stale org.apache.http classes must not shadow HttpClient's, and one server serves every class.
 */
public class StoreTestRunner extends RobolectricTestRunner {

	public StoreTestRunner(Class<?> testClass) throws Exception {
		super(testClass);
		// This runs when each test class is set up, before any of its tests, so the server is up
		// before the first openMain.
		StoreServer.start(new File("stubs/catalogue.json"));
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		// Classes of these packages load from the JVM's class loader, so static fields such as
		// StoreServer.requests are the same ones the tests read.
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquirePackage("org.apache.http.")
				.doNotAcquirePackage("com.syvirex.service.")
				.build();
	}
}
