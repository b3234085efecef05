/*
 * Holds one static scheduler, created at class load from ac.m_2(16).
 */
package app.agent;

import m8.n4_2;

public abstract class SchedulerHolder {
    public static final ac.r_2 sharedScheduler = n4_2.c(new ac.m_2(16));
}
