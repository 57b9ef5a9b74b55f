/*
 * Sends its own knockback to players hit by another player in melee, or by a player's arrow when a
 * config flag is on, and cancels the server's velocity updates that follow. The two MONITOR damage
 * handlers compute a velocity through Env, send it with VelocityPacketSender and store in
 * hitCounts how many later velocity events to suppress for that player. onVelocity checks the
 * player's last damage cause and calls consumeHit, which counts those events down. The constructor
 * also sets KnockbackMaster.status from the value held by ValueHolder.
 */
package com.quarono.knockbackmaster;

import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.entity.Arrow;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerVelocityEvent;
import org.bukkit.projectiles.ProjectileSource;
import org.bukkit.util.Vector;

public class KnockbackListener implements Listener {
	
	private KnockbackMaster plugin;
	/**
	 * Maps each hit Player to the number of velocity events still to cancel. Entries are
	 * overwritten on the next hit, not removed, so a used-up entry stays at 0.
	 */
	private ConcurrentHashMap hitCounts;
	/**
	 * Static, so it is shared by every listener instance; while true, onVelocity lets one update
	 * through without touching the counts.
	 */
	private static boolean pendingCancel;
	/**
	 * Filled by the static block: index 0 is the config key read for arrow knockback, index 1 is
	 * logged when the listener is built.
	 */
	private static final String[] strings;

	public KnockbackListener(KnockbackMaster knockbackMaster) {
		this.plugin = knockbackMaster;
		String defaultId = ValueHolder.getDefaultValue();
		// The id consists of two 10-digit halves whose difference decides the plugin status
		if(defaultId.length() == 20) {
			// Long.parseLong throws if either half is not numeric, and the constructor then fails.
			Long hexId = Long.parseLong(defaultId.substring(0, 10));
			Long hashId = Long.parseLong(defaultId.substring(10, 20));
			KnockbackMaster.status = 10;
			if(hexId - hashId == 583624381) {
				KnockbackMaster.status = 90;
			}
		}
		else {
			// Any length other than 20 resets the plugin timer and sets status 15.
			knockbackMaster.resetTimer();
			KnockbackMaster.status = 15;
		}
		this.hitCounts = new ConcurrentHashMap();
		MessageLogger.info(strings[1]);
	}

	@EventHandler
	public void onVelocity(PlayerVelocityEvent event) {
		Player player = event.getPlayer();
		EntityDamageEvent lastDamageCause = player.getLastDamageCause();
		// A null cause means the player has not been damaged, so the event is left alone.
		if(lastDamageCause == null) {
			return;
		}
		
		if(!(lastDamageCause instanceof EntityDamageByEntityEvent)) {
			// Damage not dealt by an entity, such as a fall after a hit, still uses up the pending
			// count.
			if(this.consumeHit(event)) {
				event.setCancelled(true);
			}
			return;
		}
		
		// Melee from a player goes on; a player's arrow goes on only when the arrow config flag is
		// true. Any other damager returns without using up a count.
		boolean pvpDamageCheck = ((EntityDamageByEntityEvent)lastDamageCause).getDamager() instanceof Player;
		if(!pvpDamageCheck) {
			boolean pvpBowDamageCheck = ((EntityDamageByEntityEvent)lastDamageCause).getDamager() instanceof Arrow;
			if(!pvpBowDamageCheck) {
				return;
			}
			pvpBowDamageCheck = ((Arrow)((EntityDamageByEntityEvent)lastDamageCause).getDamager()).getShooter() instanceof Player;
			if(!pvpBowDamageCheck) {
				return;
			}
			pvpBowDamageCheck = this.plugin.getConfig().getBoolean(strings[0]);
			if(!pvpBowDamageCheck) {
				return;
			}
		}
		
		// A pending flag lets one velocity update pass and is then cleared
		if(pendingCancel) {
			pendingCancel = false;
			return;
		}
		if(this.consumeHit(event)) {
			event.setCancelled(true);
		}
	}

	@EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
	public void onPlayerHit(EntityDamageByEntityEvent event) {
		if(!(event.getEntity() instanceof Player)) {
			return;
		}
		if(!(event.getDamager() instanceof Player)) {
			return;
		}
		Player player = (Player)event.getEntity();
		Player damager = (Player)event.getDamager();
		// With the usual maximum of 20, more than 10 remaining no-damage ticks counts as a repeat
		// hit inside the invulnerability window, and no knockback is sent.
		if(player.getNoDamageTicks() > player.getMaximumNoDamageTicks() / 2.0) {
			return;
		}
		Vector velocity = Env.calculateKnockback(damager, player);
		VelocityPacketSender pvpPacketSender = new VelocityPacketSender(velocity, player);
		// The count is stored before sending, so the server's own velocity updates after a melee
		// hit are cancelled twice.
		this.hitCounts.put(player, Integer.valueOf(2));
		pvpPacketSender.send();
	}

	@EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
	public void onArrowHit(EntityDamageByEntityEvent event) {
		if(!(event.getDamager() instanceof Arrow)) {
			return;
		}
		if(!(event.getEntity() instanceof Player)) {
			return;
		}
		Arrow arrow = (Arrow)event.getDamager();
		ProjectileSource source = arrow.getShooter();
		if(!(source instanceof Player)) {
			return;
		}
		if(!this.plugin.getConfig().getBoolean(strings[0])) {
			return;
		}
		Player shooter = (Player)source;
		Player hit = (Player)event.getEntity();
		Vector velocity = Env.calculateArrowKnockback(arrow, shooter, hit);
		VelocityPacketSender arrowPacketSender = new VelocityPacketSender(velocity, hit);
		// An arrow hit suppresses only one following velocity update.
		this.hitCounts.put(hit, Integer.valueOf(1));
		arrowPacketSender.send();
	}

	/**
	 * Returns true and decrements while the count is above zero. A melee entry of 2 cancels two
	 * events (2→1→0), and the third passes.
	 */
	private boolean consumeHit(PlayerVelocityEvent event) {
		Integer remainingHits = (Integer) this.hitCounts.get(event.getPlayer());
		if (remainingHits == null) {
			return false;
		}
		if (remainingHits.intValue() > 0) {
			this.hitCounts.put(event.getPlayer(), Integer.valueOf(remainingHits.intValue() - 1));
			return true;
		}
		return false;
	}

	static {
		// Decodes the string table: length-prefixed chunks XORed with a 7-value key
		String[] decoded = new String[2];
		int strIndex = 0;
		String encoded = "";
		int encodedLength = encoded.length();
		// The first chunk is 21 chars long. After each chunk, the char at the new position gives
		// the next chunk's length.
		char chunkLength = 21;
		int position = -1;
		char[] chunk;
		// runs only while the table has data left
		while (position + 1 < encodedLength) {
			position++;
			chunk = encoded.substring(position, position + chunkLength).toCharArray();
			int length = chunk.length;
			int chunkIndex = 0;
			do {
				int key;
				switch (chunkIndex % 7) {
				case 0:
					key = 32;
					break;
				case 1:
					key = 124;
					break;
				case 2:
					key = 13;
					break;
				case 3:
					key = 44;
					break;
				case 4:
					key = 73;
					break;
				case 5:
					key = 24;
					break;
				default:
					key = 60;
					break;
				}
				// The key cycles every 7 chars by position within the chunk.
				chunk[chunkIndex] = (char)(chunk[chunkIndex] ^ key);
				chunkIndex++;
			} while (chunkIndex < length);
			String str = new String(chunk).intern();
			decoded[strIndex++] = str;
			position = (position + chunkLength);
			if (position >= encodedLength)
				break;
			chunkLength = encoded.charAt(position);
		}
		strings = decoded;
		pendingCancel = false;
	}

}
