/*
 * Declares nothing itself, so its whole contract comes from ub.a_2.
 */
package jc;

public interface v_2 extends ub.a_2
{
}
