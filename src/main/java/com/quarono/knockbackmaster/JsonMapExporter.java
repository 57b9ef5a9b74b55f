/*
 * Turns the key-value map a subclass fills in collectEntries into a JSON report. toJson passes
 * collectEntries a fresh empty HashMap, wraps each returned value in a one-element array under its
 * key, and nests that object under the single static key built once when the class loads.
 */
package com.quarono.knockbackmaster;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public abstract class JsonMapExporter extends BaseModule
{
   static {
      // Each char is XORed with one of seven fixed values chosen by its index modulo 7, and the
      // result is interned.
      final char[] charArray = "".toCharArray();
      int b = 0;
      // decodes the key in place; an empty key stays empty
      while (b < charArray.length) {
         final int n2;
         switch (b % 7) {
            case 0: {
               n2 = 30;
               break;
            }
            case 1: {
               n2 = 56;
               break;
            }
            case 2: {
               n2 = 23;
               break;
            }
            case 3: {
               n2 = 105;
               break;
            }
            case 4: {
               n2 = 116;
               break;
            }
            case 5: {
               n2 = 47;
               break;
            }
            default: {
               n2 = 62;
               break;
            }
         }
         charArray[b] = (char)(charArray[b] ^ n2);
         b++;
      }
      entriesKey = new String(charArray).intern();
   }
   
   public JsonMapExporter(final String id) {
      super(id);
   }
   
   /**
    * Subclasses fill the given map or return another; a null or empty result makes toJson return
    * null.
    */
   public abstract HashMap collectEntries(final HashMap entries);
   
   @Override
   public JSONObject toJson() {
      final JSONObject report = new JSONObject();
      final JSONObject data = new JSONObject();
      final HashMap map = this.collectEntries(new HashMap());

      if (map == null || map.isEmpty()) {
         return null;
      }
      // For example, {a=5} becomes {a:[5]} in data.
      for (final Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
         final JSONArray jsonArray = new JSONArray();
         jsonArray.add(entry.getValue());
         data.put(entry.getKey(), jsonArray);
      }

      report.put(JsonMapExporter.entriesKey, data);
      return report;
   }
   
   private static final String entriesKey;
}
