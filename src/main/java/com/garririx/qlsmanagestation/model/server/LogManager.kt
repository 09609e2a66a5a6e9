/*
 * Appends timestamped text lines to a daily log file and keeps the log folder under a size cap.
 * Every path comes from getFilePath, which prefers external storage when it is mounted and
 * otherwise uses the app cache, under QlsStation/Logs. writeLog and readTxtListLog hold the same
 * class lock around the current file. checkFile sums every file under that folder into totalSize,
 * sorts the files oldest first and deletes from the front. totalSize is shared state, so getFiles
 * must run before deleteFiles within one checkFile call.
 */
package com.garririx.qlsmanagestation.model.server

import android.os.Environment
import android.text.TextUtils
import com.orhanobut.logger.Logger
import com.garririx.qlsmanagestation.App
import com.garririx.qlsmanagestation.util.TDevice
import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.File
import java.io.FileReader
import java.io.FileWriter
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object LogManager {

    private const val logsPath = ""
    /**
     * Cap on the whole log folder: 50 * 1024 * 1024 = 52,428,800 bytes.
     */
    private const val maxLogsSize: Int = 50 * 1024 * 1024

    /**
     * Running byte sum: checkFile resets it, getFiles adds to it and deleteFiles subtracts from
     * it.
     */
    private var totalSize = 0L

    private fun getFilePath(): String {
        //优先保存到SD卡中
        val path: String = if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            Environment.getExternalStorageDirectory().absolutePath
        } else {
            App.instance.cacheDir.absolutePath
        }
        // The file name follows the value of TDevice.getCurrentDateString(), so each new value
        // starts a new file in the same folder.
        return File("$path/QlsStation/Logs", TDevice.getCurrentDateString() + ".txt").absolutePath
    }

    /**
     * 校验日志文件大小
     */
    fun checkLogsSize() {
        // The check runs on the IO dispatcher, and the completion log runs back on Main only after
        // checkFile returns.
        GlobalScope.launch(Dispatchers.Main) {
            withContext(Dispatchers.IO) {
                Logger.e("开始校验缓存")
                checkFile()
            }
            Logger.e("缓存校验完成")
        }
    }

    fun getCurrentLogPath():String {
        return getFilePath()
    }

    /**
     * 写入日志
     */
    fun writeLog(log: String) {
        // Emits one item, so the subscriber block runs once on the io scheduler and the caller
        // does not wait for the write.
        Flowable.just("开始写入日志")
                .observeOn(Schedulers.io())
                .subscribe {
                    // Same lock as readTxtListLog, so that read and concurrent writes do not
                    // interleave.
                    synchronized(LogManager::class) {
                        var fw: FileWriter? = null
                        var bf: BufferedWriter? = null
                        try {
                            // Creates the parent folders first, because FileWriter throws an
                            // IOException when the folder is missing.
                            getLogFile()
                            // Passing true opens the file in append mode, so earlier lines in the
                            // same file are kept.
                            fw = FileWriter(getFilePath(), true)
                            bf = BufferedWriter(fw)
                            bf.write(TDevice.getCurrentHhmmss() + " " + log)
                            bf.newLine()
                            bf.flush()
                        } catch (e: IOException) {
                            e.printStackTrace()
                        } finally {
                            if (bf != null)
                                bf.close()
                            if (fw != null)
                                fw.close()
                        }
                    }
                }
    }

    private fun getLogFile(): File {
        val file = File(getFilePath())
        if (!file.exists()) {
            file.parentFile.mkdirs()
        }
        return file
    }

    /**
     * 读取日志
     */
    fun readLog(filePath: String, fileName: String): String {
        // Each line comes back with a trailing \r\n; on a read error the lines read so far are
        // returned, and a missing file gives an empty string.
        var result = ""
        val myFile = File(filePath + "/" + fileName)
        //读取文本文件内容
        var fw: FileReader? = null
        var bf: BufferedReader? = null
        try {
            fw = FileReader(myFile)
            bf = BufferedReader(fw)
            var str: String? = null
            while ({ str = bf!!.readLine(); str }() != null) { // 判断最后一行不存在，为空结束循环
                result += str + "\r\n"
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            if (bf != null)
                bf.close()
            if (fw != null)
                fw.close()
        }
        // Printed to stdout only; the returned value does not include this prefix.
        val read = "读取出来的文件内容是：" + "\r\n" + result
        println(read)
        return result
    }

    /**
     * Returns the current file's non-empty lines in order, or an empty list when the file does not
     * exist.
     */
    fun readTxtListLog(): MutableList<String> {
        synchronized(LogManager::class) {
            val root = ArrayList<String>()
            val myFile: File = File(getFilePath())
            if (!myFile.exists()) {
                return root
            }
            //读取文本文件内容
            var fw: FileReader? = null
            var bf: BufferedReader? = null
            try {
                fw = FileReader(myFile)
                bf = BufferedReader(fw)
                var str: String? = null
                while ({ str = bf!!.readLine(); str }() != null) { // 判断最后一行不存在，为空结束循环
                    if (!TextUtils.isEmpty(str)) {
                        str?.let { root.add(it) }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                if (bf != null)
                    bf.close()
                if (fw != null)
                    fw.close()
            }
            return root
        }
    }

    fun checkFile() {
        val parent = File(getFilePath()).parent
        // Reset before getFiles runs, otherwise sizes from an earlier check would be counted
        // again.
        totalSize = 0L
        val fileSort = getFileSort(parent)
        deleteFiles(fileSort)
    }

    //按照时间日期排序文件
    private fun getFileSort(path: String): MutableList<File>? {
        var list: MutableList<File>? = getFiles(path, ArrayList())
        if (list != null && list.size > 0) {
            // Sorts by ascending lastModified, so index 0 holds the oldest file.
            list.sortWith(object : Comparator<File> {
                override fun compare(o1: File?, o2: File?): Int {
                    if (o1!!.lastModified() < o2!!.lastModified()) {
                        return -1
                    } else if (o1!!.lastModified() == o2!!.lastModified()) {
                        return 0
                    } else {
                        return 1
                    }
                }

            })
        }
        return list
    }

    //删除超出限额的文件
    private fun deleteFiles(files: MutableList<File>?) {
        val maxSize = maxLogsSize
        // Deletes the oldest file and recurses until totalSize is at most maxSize. For example,
        // files of 30, 20 and 10 MB (oldest first) total 60 MB, so only the 30 MB file is deleted,
        // leaving 30 MB.
        if (files != null && files.size > 0 && totalSize > maxSize) {
            val firstFile = files.removeAt(0)
            totalSize -= firstFile.length()
            firstFile.delete()
            deleteFiles(files)
        }
    }


    /**
     * Walks subfolders recursively, adding plain files to the list and their lengths to totalSize;
     * a path that is not a folder, or cannot be listed, leaves both unchanged.
     */
    private fun getFiles(realpath: String, files: MutableList<File>): MutableList<File> {
        val realFile = File(realpath)
        if (realFile.isDirectory) {
            val subfiles = realFile.listFiles()
            if (subfiles != null && subfiles.size > 0) {
                for (file in subfiles) {
                    if (file.isDirectory) {
                        getFiles(file.absolutePath, files)
                    } else {
                        totalSize += file.length()
                        files.add(file)
                    }
                }
            }
        }
        return files
    }

}
