/*
 * Writes debug messages to logcat and also records each one in DebugLogWriter's in-memory list.
 * The method-call helpers turn a class name into a tag and build text such as "#draw() method
 * call". The mutable level filters only the console copy; every message still goes to the writer.
 */
package jp.co.fenrovex.ic.photolayout.model.debug

import android.util.Log

object DebugLog {
    var level = 10

    private const val CONSOLE_OUT_FLAG = true

    private const val METHOD_CALL_MESSAGE = "method call"

    private const val  TAG_LENGTH_MAX = 23

    private fun consoleOut(priority:Int, tag:String, message:String) {
        if(!CONSOLE_OUT_FLAG) return

        // Drops a message only when its priority is below both level and 10, so priority 10 or
        // above always prints; priority 5 is skipped at level 10 but prints at level 3.
        if(priority < level && priority < 10) return

        // Tags longer than 23 characters are cut to their first 23.
        val output = if(tag.length > TAG_LENGTH_MAX) {
            tag.take(TAG_LENGTH_MAX)
        } else {
            tag
        }
        Log.d(output, message)
    }

    /**
     * Static names get a leading ".", instance names a "#", unless it is already there, and "()"
     * unless they contain ")"; ("method call", "draw", false) gives "#draw() method call", an
     * empty instance name gives "() method call", and an empty static name returns the prefix
     * alone.
     */
    private fun createMessage(prefix:String, name:String, isStatic:Boolean):String {
        val markedName =
            if(isStatic) {
                if(name.isEmpty()) {
                    return prefix
                } else {
                    if(name.indexOf(".") == 0) {
                        name
                    } else {
                        ".$name"
                    }
                }
            } else {
                if(name.isEmpty()) {
                    "()"
                } else {
                    if(name.indexOf("#") == 0) {
                        name
                    } else {
                        "#$name"
                    }
                }
            }

        val formedName =
            if(markedName.lastIndexOf(")") >= 0) {
                markedName
            } else {
                "$markedName()"
            }

        return "$formedName $prefix"
    }

    /**
     * Turns '$' into '#', then drops everything up to and including the first '.', so "a.B$C"
     * becomes "B#C"; a name with no '.', or ending in one, is kept whole.
     */
    private fun createTag(name:String):String {
        val replacedName = name.replace('$', '#')
        return run {
            val index = replacedName.indexOf('.')
            if(index >= 0 && index + 1 < name.length) {
                replacedName.substring(index + 1)
            } else {
                replacedName
            }
        }
    }

    fun out(tag:String, message:String) {
        // Priority 100 always passes the level filter.
        consoleOut(100, tag, message)
        DebugLogWriter.add(tag, message)
    }

    fun outObjectMethod(priority:Int, classObj:Any, method:String, message:String?) {
        val tag = createTag(classObj::class.java.simpleName)
        val log = createMessage(message?:METHOD_CALL_MESSAGE, method, false)
        consoleOut(priority, tag, log)
        DebugLogWriter.add(tag, log)
    }

    fun outStaticMethod(priority:Int, cName:String, method:String, message:String?) {
        // An empty method name logs nothing, either to the console or to the writer.
        if(method.isEmpty()) return

        val tag = createTag(cName)
        val log = createMessage(message?:METHOD_CALL_MESSAGE, method, true)
        consoleOut(priority, tag, log)
        DebugLogWriter.add(tag, log)
    }

    fun out(e:Throwable) {
        // Prints the stack trace only at levels below 10, but always records it in the writer.
        if(level < 10) {
            e.printStackTrace()
        }
        DebugLogWriter.add(e)
    }
}
