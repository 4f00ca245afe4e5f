/*
 * Extends Robolectric's test runner so that, after every test, the screens its AppDriver started
 * are closed before the sandbox is handed to the next test. closeAll is reached by reflection
 * through the test's own class loader.
 */
package com.valnelor;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;

/**
 * Robolectric's runner, which after each test ends the screens that the test's {@link AppDriver} left open
 * (as Android does when the app's task goes), so that an answer arriving late lays out no view of the last
 * test while the next one sets up.
 */
public class AppTestRunner extends RobolectricTestRunner {
    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected void afterTest(FrameworkMethod method, Method bootstrappedMethod) {
        // Each sandbox loads its own AppDriver with its own static STARTED, so AppDriver.class as
        // the runner sees it would hold nothing the test started.
        try {
            // the sandbox's own AppDriver, the one that the test used
            bootstrappedMethod.getDeclaringClass().getClassLoader().loadClass(AppDriver.class.getName())
                    .getMethod("closeAll").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            // In finally, so Robolectric's own cleanup runs even when closeAll throws.
            super.afterTest(method, bootstrappedMethod);
        }
    }
}
