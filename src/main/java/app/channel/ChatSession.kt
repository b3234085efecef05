package app.channel

import java.util.ArrayList

// The contract of every messaging channel. A Kotlin interface, so that the channels implement its
// sending and starting members as suspend functions.
interface ChatSession
{
   val id: String

   val isRunning: Boolean

   suspend fun sendMessage(target: String, text: String, extra: String?): Boolean

   suspend fun start()

   fun accepts(id: String): Boolean

   val token: String

   fun setOption(key: String, value: String)

   val entries: ArrayList<String>

   val isStreamingSupported: Boolean
      get() = false

   suspend fun uploadBytes(name: String, bytes: ByteArray, text: String?): Boolean {
      return false
   }

   suspend fun uploadFile(path: String, data: ByteArray?, caption: String?, transport: String?): Boolean {
      return false
   }

   fun remove(id: String)

   fun stop()
}
