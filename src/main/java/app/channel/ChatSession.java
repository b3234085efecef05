package app.channel;

import java.util.ArrayList;

public interface ChatSession
{
   String getId();

   boolean isRunning();

   Object sendMessage(String target, String text, String extra, t7.c_2 continuation);

   Object start(r7.c_2 continuation);

   boolean accepts(String id);

   String getToken();

   void setOption(String key, String value);

   ArrayList getEntries();

   default boolean isStreamingSupported() {
      return false;
   }

   default Object uploadBytes(String name, byte[] bytes, String text, t7.c_2 completion) {
      return Boolean.FALSE;
   }

   default Object uploadFile(String path, byte[] data, String caption, String transport, r7.c_2 completion) {
      return Boolean.FALSE;
   }

   void remove(String id);

   void stop();
}
