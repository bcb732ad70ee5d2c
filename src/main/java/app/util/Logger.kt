/*
 * Wraps android.util.Log so that each message is prefixed with the calling thread and the caller's
 * file, class, method and line, all read from the current stack trace. Every public log function
 * compares the fixed LEVEL with its own level, takes its caller from stack index 3, picks a tag
 * and passes the buildLogInfo output plus the message to Log. When a tag is empty, getCallerTag
 * derives one from the caller's file name.
 */
package app.util

import android.text.TextUtils
import android.util.Log

object Logger {

    /**
     * 最详尽的日志等级，一般用于不是错误的一些常规的运营数据的打印
     */
    const val VERBOSE = 1

    /**
     * debug 等级
     */
    const val DEBUG = 2

    /**
     * info 等级，一般用于信息输出
     */
    const val INFO = 3

    /**
     * error 等级，用于错误数据查看
     */
    const val ERROR = 5

    const val SEPARATOR = ","

    /**
     * 设置log信息打印粒度的level
     */
    const val LEVEL = VERBOSE

    fun debug(message: String) {
        if (LEVEL <= DEBUG) {
            // 返回当前正在执行的线程对象
            val currentThread = Thread.currentThread()
            // Gets stack trace elements representing the stack dump of this thread.
            val stackTrace = currentThread.stackTrace
            // 获取到stackTrace里的调用方法
            val callerStackTraceElement = stackTrace[3]
            Log.d(getCallerTag(callerStackTraceElement), buildLogInfo(callerStackTraceElement) + message)
        }
    }

    fun d(tag: String, message: String) {
        if (LEVEL <= DEBUG) {
            val callerStackTraceElement = Thread.currentThread().stackTrace[3]
            // A non-empty tag is used as given. An empty one falls back to the tag built from the
            // caller's file name, the same rule the WithTag functions follow.
            val finalTag = if (TextUtils.isEmpty(tag)) getCallerTag(callerStackTraceElement) else tag
            Log.d(finalTag, buildLogInfo(callerStackTraceElement) + message)
        }
    }

    fun debugWithTag(tag: String, message: String) {
        if (LEVEL <= DEBUG) {
            val stackTrace = Thread.currentThread().stackTrace
            val callerStackTraceElement = stackTrace[3]
            var finalTag = tag
            if (TextUtils.isEmpty(finalTag)) {
                finalTag = getCallerTag(callerStackTraceElement)
            }
            Log.d(finalTag, buildLogInfo(callerStackTraceElement) + message)
        }
    }

    fun errorWithTag(tag: String, message: String) {
        if (LEVEL <= ERROR) {
            val stackTrace = Thread.currentThread().stackTrace
            val callerStackTraceElement = stackTrace[3]
            var finalTag = tag
            if (TextUtils.isEmpty(finalTag)) {
                finalTag = getCallerTag(callerStackTraceElement)
            }
            Log.e(finalTag, buildLogInfo(callerStackTraceElement) + message)
        }
    }

    fun getCallerTag(stackTraceElement: StackTraceElement): String {
        val fileName: String = stackTraceElement.fileName
        // For a file name such as DriverCache.kt the split gives DriverCache and kt. Trailing
        // empty pieces are dropped, as Java's String.split does with limit 0, and the first piece,
        // DriverCache, becomes the tag.
        val split = Regex("\\.").split(fileName, 0)
        return if (!split.isNullOrEmpty()) {
            // 去掉末尾的空片段后取第一段
            var n = split.size - 1
            while (n >= 0 && split[n].isEmpty()) --n
            split.slice(0..n).toTypedArray()[0]
        } else {
            emptyArray<String>()[0]
        }
    }

    fun buildLogInfo(stackTraceElement: StackTraceElement): String {
        val threadName = Thread.currentThread().name
        val threadId = Thread.currentThread().id
        // Produces a prefix such as [
        // threadID=1,threadName=main,fileName=Foo.kt,className=app.Foo,methodName=bar,lineNumber=10
        // ] with SEPARATOR between the fields and a trailing space before the message.
        return "[ " + "threadID=" + threadId + SEPARATOR +
                "threadName=" + threadName + SEPARATOR +
                "fileName=" + stackTraceElement.fileName + SEPARATOR +
                "className=" + stackTraceElement.className + SEPARATOR +
                "methodName=" + stackTraceElement.methodName + SEPARATOR +
                "lineNumber=" + stackTraceElement.lineNumber + " ] "
    }

    fun info(message: String) {
        if (LEVEL <= INFO) {
            val currentThread = Thread.currentThread()
            val stackTrace = currentThread.stackTrace
            val callerStackTraceElement = stackTrace[3]
            Log.i(getCallerTag(callerStackTraceElement), buildLogInfo(callerStackTraceElement) + message)
        }
    }

    fun infoWithTag(tag: String, message: String) {
        if (LEVEL <= INFO) {
            val stackTrace = Thread.currentThread().stackTrace
            val callerStackTraceElement = stackTrace[3]
            var finalTag = tag
            if (TextUtils.isEmpty(finalTag)) {
                finalTag = getCallerTag(callerStackTraceElement)
            }
            Log.i(finalTag, buildLogInfo(callerStackTraceElement) + message)
        }
    }

    fun verboseWithTag(tag: String, message: String) {
        if (LEVEL <= VERBOSE) {
            val stackTrace = Thread.currentThread().stackTrace
            val callerStackTraceElement = stackTrace[3]
            var finalTag = tag
            if (TextUtils.isEmpty(finalTag)) {
                finalTag = getCallerTag(callerStackTraceElement)
            }
            Log.v(finalTag, buildLogInfo(callerStackTraceElement) + message)
        }
    }

}
