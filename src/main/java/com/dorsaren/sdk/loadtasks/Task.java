/*
 * Abstract Runnable whose package-private constructor lets only classes in this package extend it.
 */
package com.dorsaren.sdk.loadtasks;

public abstract class Task implements Runnable {
    Task() {}

    @Override
    public abstract void run();
}
