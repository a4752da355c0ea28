/*
 * Tests WnTransaction handing a request's answer from a worker thread to the servlet thread, with
 * no container: the response is a dynamic proxy over HttpServletResponse whose Recorder keeps each
 * sendRedirect target. A worker sets the callback, marks the transaction destroyed and complete,
 * then calls resumeServletThread, while the test thread waits in pauseServletThread. The tests
 * check that the waiting thread sends the redirect once, that a completion finished before the
 * wait still gets sent, that resumeServletThread alone sends it when no other thread is involved,
 * and that destroy releases a waiting thread without any redirect.
 */
package com.ibm.webnav.servlet;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletResponse;

import org.junit.Test;

import com.ibm.mdr.DrWebEvent;

/**
 * WnTransaction handing the answer of a request from the thread that made it to the servlet thread.
 */
public class WnTransactionTest
{
    /** Records the redirects sent on a response. */
    static class Recorder implements InvocationHandler
    {
        Vector redirects = new Vector();

        /**
         * Returns null for every call; any response method that returns a primitive would make the
         * proxy throw NullPointerException.
         */
        public Object invoke(Object proxy, Method method, Object[] args)
        {
            // Matched by name only, so every sendRedirect call is recorded with its first
            // argument.
            if (method.getName().equals("sendRedirect"))
                redirects.addElement(args[0]);
            return null;
        }
    }

    private static WnTransaction transaction(Recorder recorder)
    {
        // An event with an empty key table and the recording response; the second constructor
        // argument is null.
        DrWebEvent event = new DrWebEvent();
        event.setKeyValues(new Hashtable());
        event.setResponse((ServletResponse) Proxy.newProxyInstance(WnTransactionTest.class.getClassLoader(),
                new Class[] {HttpServletResponse.class}, recorder));
        return new WnTransaction(event, null);
    }

    private static Thread completeLater(final WnTransaction t, final long lDelay)
    {
        Thread thread = new Thread()
        {
            public void run()
            {
                try
                {
                    // The delay normally lets the test thread enter pauseServletThread first; an
                    // interrupt ends the worker without completing.
                    Thread.sleep(lDelay);
                }
                catch (InterruptedException e)
                {
                    return;
                }
                // The whole answer is set before resumeServletThread, the call that lets the
                // waiting servlet thread go on.
                t.setCallbackMethod(3, "html/redirect.jsp?WnPage=Close.html");
                t.setDestroy(true);
                t.setTransactoinComplete(true);
                t.resumeServletThread();
            }
        };
        thread.start();
        return thread;
    }

    @Test
    public void servletThreadWaitsForTheAnswerAndSendsItOnce() throws Exception
    {
        Recorder recorder = new Recorder();
        WnTransaction t = transaction(recorder);
        completeLater(t, 200);
        t.pauseServletThread();
        // The redirect is sent on the waiting thread, with the target the worker set.
        assertEquals(1, recorder.redirects.size());
        assertEquals("html/redirect.jsp?WnPage=Close.html", recorder.redirects.elementAt(0));
        // A second wait returns at once and sends nothing more.
        t.pauseServletThread();
        assertEquals(1, recorder.redirects.size());
    }

    @Test
    public void answerCompletedBeforeTheServletThreadWaitsIsNotLost() throws Exception
    {
        Recorder recorder = new Recorder();
        WnTransaction t = transaction(recorder);
        // join makes the completion finish entirely before the wait starts.
        completeLater(t, 0).join();
        // Nothing is sent at completion; the redirect waits for pauseServletThread.
        assertEquals(0, recorder.redirects.size());
        t.pauseServletThread();
        assertEquals(1, recorder.redirects.size());
    }

    @Test
    public void requestProcessedOnTheServletThreadIsAnsweredWhenCompleted() throws Exception
    {
        Recorder recorder = new Recorder();
        WnTransaction t = transaction(recorder);
        t.setCallbackMethod(3, "Logout.html");
        t.setTransactoinComplete(true);
        // No worker thread: resumeServletThread alone sends the redirect here.
        t.resumeServletThread();
        assertEquals(1, recorder.redirects.size());
    }

    @Test
    public void destroyReleasesAWaitingServletThreadWithoutAnswer() throws Exception
    {
        Recorder recorder = new Recorder();
        final WnTransaction t = transaction(recorder);
        new Thread()
        {
            public void run()
            {
                try
                {
                    Thread.sleep(200);
                }
                catch (InterruptedException e)
                {
                    return;
                }
                // destroy without completing the transaction ends the wait.
                t.destroy();
            }
        }.start();
        t.pauseServletThread();
        // The released thread sends no redirect.
        assertEquals(0, recorder.redirects.size());
    }
}
