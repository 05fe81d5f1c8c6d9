package jc;

/**
 * Two-argument form, between l_2 with one and q with three.
 */
public interface p_2 extends ub.a_2
{
   /**
    * Function that can take 2 arguments and returns a result.
    */
   Object invoke(Object arg1, Object arg2);
}
