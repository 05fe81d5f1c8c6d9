package jc;

/**
 * One-argument form, between a_2 with none and p_2 with two.
 */
public interface l_2 extends ub.a_2
{
   /**
    * Function that can take 1 arguments and returns a result.
    */
   Object invoke(Object arg1);
}
