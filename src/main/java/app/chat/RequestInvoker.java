/*
 * Zero-argument callable that builds a RequestAttributes value and hands it, with the stored
 * client, to the g1 method of the m_2 held in the context's i_2 field. It reads the repository and
 * settings at each invoke, so the values they return then are the ones used.
 */
package app.chat;

import c8.a_2;

import app.work.update.m_2;

import app.refiner.o0_2;

import s8.r0_2;

import y8.q_2;

public final class RequestInvoker implements a_2 {
    public final a1.h_2 context;
    public final r0_2 client;

    public final RequestAttributes config;
    public final o0_2 repository;

    public final q_2 settings;

    public RequestInvoker(a1.h_2 context, r0_2 client, RequestAttributes config, o0_2 repository, q_2 settings) {
        this.context = context;
        this.client = client;
        this.config = config;
        this.repository = repository;
        this.settings = settings;
    }

    @Override
    public final Object invoke() {
        m_2 resolver = (m_2) this.context.i_2;
        r0_2 target = this.client;
        RequestAttributes attributes = this.config;
        s8.h_2 current = this.repository.p();
        // Two copy calls are chained. The inner one starts from the stored attributes and supplies
        // current.m(), or null when repository.p() returned null. The outer one starts from that
        // result and supplies settings.d().
        return resolver.g1(target, RequestAttributes.copy(RequestAttributes.copy(attributes, null, false, null, current != null ? current.m() : null, 31), null, this.settings.d(), null, null, 59));
    }
}
