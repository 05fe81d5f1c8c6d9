/*
 * Looks up a string by key, with a fallback default.
 */
package app.flags;

public
interface StringResolver
{
	String resolve(
		String key,
		String defValue );
}
