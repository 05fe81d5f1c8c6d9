package jc;

/**
 * Unlike l_2 and p_2, the three-argument method is named a, not invoke.
 */
public interface q extends ub.a_2
{
   /**
    * Function that can take 3 arguments and returns a result.
    */
   Object a(Object arg1, Object arg2, Object arg3);
}
