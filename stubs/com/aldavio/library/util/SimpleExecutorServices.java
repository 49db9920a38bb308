/* Stand-in for the host platform's SimpleExecutorServices (com.aldavio.library.util): runs work on the
   Swing event dispatch thread or off it, as the method names say. */
package com.aldavio.library.util;

import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;

public class SimpleExecutorServices {

    /* Runs on the EDT: at once when already there, else queued. */
    public static void runInEDT(Runnable work) {
        if (SwingUtilities.isEventDispatchThread()) {
            work.run();
        } else {
            SwingUtilities.invokeLater(work);
        }
    }

    /* Runs on the EDT and returns when the work is done. */
    public static void runSyncInEDT(Runnable work) {
        if (SwingUtilities.isEventDispatchThread()) {
            work.run();
            return;
        }
        try {
            SwingUtilities.invokeAndWait(work);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e.getCause());
        }
    }

    /* Runs off the EDT: on a new thread when called on the EDT or when newThread is true, else in the
       calling thread. */
    public static void runInNonEDT(Runnable work, boolean newThread) {
        if (newThread || SwingUtilities.isEventDispatchThread()) {
            new Thread(work, "SimpleExecutorServices").start();
        } else {
            work.run();
        }
    }
}
