/*
 * Declares nine abstract methods that take and return types from packages ed, id and rd, with no
 * behaviour of its own.
 */
package jd;

import ed.b0_2;
import ed.f0_2;
import ed.g0_2;

import id.k_2;

import rd.t_2;
import rd.v_2;

public interface d_2
{
    v_2 a(g0_2 request);

    t_2 b(b0_2 body, long length);

    void c();

    void cancel();

    void d();

    void e(b0_2 body);

    long f(g0_2 request);

    f0_2 g(boolean flag);

    k_2 h();
}
