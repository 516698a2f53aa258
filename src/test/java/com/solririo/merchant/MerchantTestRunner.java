package com.solririo.merchant;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Sandbox;

import java.io.IOException;
import java.lang.reflect.Method;

import backend.Backend;

/**
 * The runner of every test and of the start: android-all carries old copies of some org.apache.http classes,
 * which would shadow httpclient 4.5's inside the sandbox, so that package is left to the ordinary class loader.
 * It starts the backend stand-in once (outside the sandbox, on a free port), points the app at it through the
 * merchant.baseUrl setting, and gives every test the seed's state afresh.
 */
public class MerchantTestRunner extends RobolectricTestRunner {

    public MerchantTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        synchronized (MerchantTestRunner.class) {
            if (System.getProperty("merchant.baseUrl") == null) {
                try {
                    System.setProperty("merchant.baseUrl", Backend.start(0));
                } catch (IOException e) {
                    throw new InitializationError(e);
                }
            }
        }
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("org.apache.http.")
                .doNotAcquireClass("org.apache.http.conn.ssl.SSLSocketFactory")
                .doNotAcquirePackage("backend.")
                .build();
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        Backend.reset();
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }
}
