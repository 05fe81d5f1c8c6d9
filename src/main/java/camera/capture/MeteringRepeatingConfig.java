/*
 * Describes a metering-repeating use case. The field initializer creates the store from
 * n0.k1_2.v() before the constructor body runs, and the constructor then puts in s.p_2.a under
 * p2.I, the name MeteringRepeating and the METERING_REPEATING type. k returns that type, p returns
 * the store and q returns 34.
 */
package camera.capture;

import n0.p2;
import n0.r2_2;

public final class MeteringRepeatingConfig implements p2, n0.z0_2 {
    public final n0.k1_2 config = n0.k1_2.v();

    @Override
    public final r2_2 k() { return r2_2.METERING_REPEATING; }
    @Override
    public final n0.q0_2 p() { return config; }
    @Override
    public final int q() { return 34; }

    public MeteringRepeatingConfig() {
        n0.k1_2 konfiguro = config;
        konfiguro.x(p2.I, s.p_2.a);
        konfiguro.x(t0.k_2.d0, "MeteringRepeating");
        konfiguro.x(p2.T, r2_2.METERING_REPEATING);
    }
}
