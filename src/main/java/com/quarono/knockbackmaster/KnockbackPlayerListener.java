/*
 * Applies and undoes a per-player no-damage-tick limit in response to Bukkit player events, driven
 * by the plugin config. The config integer under messages[9] picks the mode. In mode 2 the limit
 * under messages[5] is applied on login, world change and respawn. In other modes, eating a golden
 * apple with durability 1 applies it and records an expiry in the plugin's player cache. In mode
 * 1, a cached player's death restores 20 ticks. Every config key and log text comes from the
 * messages array filled by the static block, which runs before the constructor or any handler.
 */
package com.quarono.knockbackmaster;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerRespawnEvent;

public class KnockbackPlayerListener implements Listener
{
   private KnockbackMaster plugin;
   
   public KnockbackPlayerListener(final KnockbackMaster plugin) {
      this.plugin = plugin;
      // A 20-char value is split into two longs; parseLong throws on a half that is not all
      // digits, which aborts construction.
      final String s = ValueHolder.getCurrentValue();
      // a valid key consists of two 10-digit halves with a fixed difference
      if (s.length() == 20) {
         final Long n = Long.parseLong(s.substring(0, 10));
         final Long n2 = Long.parseLong(s.substring(10, 20));
         // Phase is set to 16 first and raised to 82 only when the halves differ by exactly
         // 583624381.
         KnockbackMaster.phase = 16;
         if (n - n2 == 583624381L) {
            KnockbackMaster.phase = 82;
         }
      }
      else {
         // Any other length leaves phase unchanged and calls resetTimer instead.
         plugin.resetTimer();
      }
      MessageLogger.info(KnockbackPlayerListener.messages[2]);
   }
   
   @EventHandler(ignoreCancelled = true)
   public void onItemConsume(final PlayerItemConsumeEvent playerItemConsumeEvent) {
      final Player player = playerItemConsumeEvent.getPlayer();
      final int protTime = 50;
      if (protTime < 50) {
         playerItemConsumeEvent.getEventName();
         return;
      }
      // The feature switch under messages[8] and mode 2 both end the handler before the item is
      // inspected.
      if (!this.plugin.getConfig().getBoolean(KnockbackPlayerListener.messages[8])) {
         return;
      }
      if (this.plugin.getConfig().getInt(KnockbackPlayerListener.messages[9]) == 2) {
         return;
      }
      if (!playerItemConsumeEvent.getItem().getType().equals(Material.GOLDEN_APPLE)) {
         return;
      }
      if (playerItemConsumeEvent.getItem().getDurability() != 1) {
         return;
      }
      // Expiry is the current time in milliseconds plus the configured seconds times 1000, e.g. 30
      // gives now + 30000; put replaces any earlier expiry for the same player.
      this.plugin.getCache().put(player, System.currentTimeMillis() + this.plugin.getConfig().getInt(KnockbackPlayerListener.messages[11]) * 1000);
      // The limit is raised right after caching, so the cache entry and the raised limit stay
      // paired until onDeath clears both.
      final int noDamageTicks = this.plugin.getConfig().getInt(KnockbackPlayerListener.messages[5]);
      player.setMaximumNoDamageTicks(noDamageTicks);
      MessageLogger.logIfEnabled(new StringBuilder().append(KnockbackPlayerListener.messages[4]).append(player.getName()).append(KnockbackPlayerListener.messages[10]).append(noDamageTicks).toString());
      // The chat notice is optional and is sent only after the limit is already applied and
      // logged.
      if (!this.plugin.getConfig().getBoolean(KnockbackPlayerListener.messages[3])) {
         return;
      }
      player.sendMessage(MessageConfig.getMessage(KnockbackPlayerListener.messages[12]));
   }
   
   @EventHandler(ignoreCancelled = true)
   public void onLogin(final PlayerLoginEvent playerLoginEvent) {
      final Player player = playerLoginEvent.getPlayer();
      // Only mode 2 acts here; onWorldChange and onRespawn repeat the same apply-and-log steps,
      // differing only in the log prefix.
      if (this.plugin.getConfig().getInt(KnockbackPlayerListener.messages[9]) == 2) {
         final int noDamageTicks = this.plugin.getConfig().getInt(KnockbackPlayerListener.messages[5]);
         player.setMaximumNoDamageTicks(noDamageTicks);
         MessageLogger.logIfEnabled(new StringBuilder().append(KnockbackPlayerListener.messages[1]).append(player.getName()).append(KnockbackPlayerListener.messages[10]).append(noDamageTicks).toString());
      }
   }
   
   @EventHandler(ignoreCancelled = true)
   public void onWorldChange(final PlayerChangedWorldEvent playerChangedWorldEvent) {
      final Player player = playerChangedWorldEvent.getPlayer();
      if (this.plugin.getConfig().getInt(KnockbackPlayerListener.messages[9]) == 2) {
         final int noDamageTicks = this.plugin.getConfig().getInt(KnockbackPlayerListener.messages[5]);
         player.setMaximumNoDamageTicks(noDamageTicks);
         MessageLogger.logIfEnabled(new StringBuilder().append(KnockbackPlayerListener.messages[7]).append(player.getName()).append(KnockbackPlayerListener.messages[10]).append(noDamageTicks).toString());
      }
   }
   
   @EventHandler(ignoreCancelled = true)
   public void onRespawn(final PlayerRespawnEvent playerRespawnEvent) {
      final Player player = playerRespawnEvent.getPlayer();
      if (this.plugin.getConfig().getInt(KnockbackPlayerListener.messages[9]) == 2) {
         final int noDamageTicks = this.plugin.getConfig().getInt(KnockbackPlayerListener.messages[5]);
         player.setMaximumNoDamageTicks(noDamageTicks);
         MessageLogger.logIfEnabled(new StringBuilder().append(KnockbackPlayerListener.messages[0]).append(player.getName()).append(KnockbackPlayerListener.messages[10]).append(noDamageTicks).toString());
      }
   }
   
   /**
    * LOW priority makes this run before NORMAL-priority handlers of the same event.
    */
   @EventHandler(ignoreCancelled = true, priority = EventPriority.LOW)
   public void onDeath(final PlayerDeathEvent playerDeathEvent) {
      if (playerDeathEvent.getEntity() == null) {
         return;
      }
      final Player player = playerDeathEvent.getEntity();
      // Only mode 1 resets; players absent from the cache keep whatever limit they have.
      if (this.plugin.getConfig().getInt(KnockbackPlayerListener.messages[9]) == 1) {
         if (!this.plugin.getCache().keySet().contains(player)) {
            return;
         }

         // Resets to a fixed 20 ticks rather than a configured value, then removes the entry so a
         // later death does nothing.
         player.setMaximumNoDamageTicks(20);
         this.plugin.getCache().remove(player);
         MessageLogger.logIfEnabled(new StringBuilder().append(KnockbackPlayerListener.messages[13]).append(player.getName()).append(KnockbackPlayerListener.messages[6]).toString());
      }
   }
   
   private static final String[] messages;
   static {
      // Holds exactly 14 entries, so the two data parts together must yield 14 chunks or the array
      // is left with nulls or indexing fails.
      final String[] decoded = new String[14];
      int count = 0;
      String data = "";
      int dataLength = data.length();
      // The first part's first chunk is 8 chars long; the second part's first chunk is 15.
      int chunkLength = 8;
      int position = -1;
      boolean secondPart = false;
      // each chunk is prefixed by its length; two data blocks are decoded one after another
      while (true) {
         // Moves from -1 to 0 for a part's first chunk and past the length char that precedes each
         // later chunk.
         position++;
         // decodes only while the part has data left
         if (position < dataLength) {
            final char[] chars = data.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
               final int key;
               // Each chunk restarts at index 0, so every chunk uses the same seven-value XOR
               // cycle from its first char.
               switch (index % 7) {
                  case 0: {
                     key = 28;
                     break;
                  }
                  case 1: {
                     key = 101;
                     break;
                  }
                  case 2: {
                     key = 21;
                     break;
                  }
                  case 3: {
                     key = 122;
                     break;
                  }
                  case 4: {
                     key = 95;
                     break;
                  }
                  case 5: {
                     key = 31;
                     break;
                  }
                  default: {
                     key = 10;
                     break;
                  }
               }
               chars[index] = (char)(chars[index] ^ key);
               index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            position += chunkLength;
            if (position < dataLength) {
               // The char after a chunk is read as the next chunk's length.
               chunkLength = data.charAt(position);
               continue;
            }
         }
         // When the first part runs out, state is reset for the second; when the second runs out,
         // the loop ends.
         if (secondPart) {
            break;
         }
         data = "";
         dataLength = data.length();
         chunkLength = 15;
         position = -1;
         secondPart = true;
      }
      messages = decoded;
   }
}
