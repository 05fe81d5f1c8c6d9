/*
 * Adds no members of its own; implementers satisfy ub.a_2 alone.
 */
package jc;

public interface i extends ub.a_2
{
}
