/*
 * Shares one latch with a count of 1, so one thread can wait in block for up to 5 seconds until
 * another thread calls unBlock. getInstance makes a new latch once the current one has been
 * released, so each release starts a fresh cycle.
 */
package com.bravovio.shopapp6.utils;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class ThreadBlockUtil {
    private static int WAIT_TIME_SECOND = 5;

    private CountDownLatch countDownLatch;

    private static ThreadBlockUtil instance;


    private ThreadBlockUtil(int count){
        countDownLatch = new CountDownLatch(count);
    }

    public static ThreadBlockUtil getInstance(){
        if(instance == null || instance.countDownLatch.getCount() == 0)
            instance =new ThreadBlockUtil(1);
        return instance;
    }


    /**
     * 阻塞当前线程
     */
    public void block(){
        try {
            // await gives up after 5 seconds even if unBlock is never called, so the caller cannot
            // tell a release from a timeout.
            countDownLatch.await(WAIT_TIME_SECOND, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }


    /**
     * 取消阻塞
     */
    public void unBlock(){
        countDownLatch.countDown();
    }


}
