package jc;

/**
 * Zero-argument form. l_2, p_2 and q take one, two and three arguments.
 */
public interface a_2 extends ub.a_2
{
   /**
    * Function that can take 0 arguments and returns a result.
    */
   Object invoke();
}
