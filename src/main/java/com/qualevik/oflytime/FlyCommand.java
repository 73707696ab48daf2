/*
 * Handles the /ft command, which gives an online player flight time in seconds or reports what is
 * left, and runs one repeating scheduler task per player that spends that time. The add branch
 * writes seconds into timeLeft and calls scheduleRepeatingTask. The task decrements timeLeft while
 * the player flies and calls endTask at zero, which cancels the task and revokes flight. inTask
 * blocks a second task for the same player and taskID holds the scheduler id that endTask needs,
 * so a restart must call endTask before scheduleRepeatingTask.
 */
package com.qualevik.oflytime;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class FlyCommand implements CommandExecutor {
	
	// map taskid holder
	public static Map<UUID, Integer> taskID = new HashMap<UUID, Integer>();
	/**
	 * True while a countdown task is scheduled for the player; scheduleRepeatingTask checks it and
	 * endTask resets it to false.
	 */
	private static Map<UUID, Boolean> inTask = new HashMap<UUID, Boolean>();
	// command times
	private String[] times = {"1m", "2m", "5m", "10m", "30m", "1h", "2h", "5h", "24h", "48h", "1w"};
	// player data
	static HashMap<UUID, Integer> timeLeft = new HashMap<UUID, Integer>();
	
	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		
		// admin commands.
		
		if(command.getName().equalsIgnoreCase("ft")) {
			if(args.length == 3) {
				// command /ft add <player> <time> (ex. /ft add PlayerOne 10m)
				if(args[0].equalsIgnoreCase("add") && sender.hasPermission("flytime.use")) {
					// Bukkit.getPlayer finds only online players, so an offline name gets the
					// Invalid player reply.
					OfflinePlayer player = Bukkit.getPlayer(args[1]);
					if(player == null) {
						sender.sendMessage(ChatColor.RED + "Invalid player.");
						return true;
					}
					
					// The first listed token found inside args[2] picks the unit, but the number
					// comes from the whole argument with that unit letter removed. So 12m matches
					// 2m and gives 12 * 60 = 720 seconds. An argument with no token falls through
					// to return false, and a non-integer remainder throws NumberFormatException.
					for(String listedTime : times) {
						if(args[2].contains(listedTime)) {
							if(timeLeft.containsKey(player.getUniqueId())) {
								// Converts to seconds and adds them to the balance: 10m is 600, 2h
								// is 7200 and 1w is 604800.
								if(listedTime.contains("m")) {
									Integer time = timeLeft.get(player.getUniqueId());
									Integer newTime = Integer.parseInt(args[2].replaceAll("m", "")) * 60;
									timeLeft.put(player.getUniqueId(), time + newTime);
								}
								else if(listedTime.contains("h")) {
									Integer time = timeLeft.get(player.getUniqueId());
									Integer newTime = (Integer.parseInt(args[2].replaceAll("h", "")) * 60) * 60;
									timeLeft.put(player.getUniqueId(), time + newTime);
								}
								else if(listedTime.contains("w")) {
									Integer time = timeLeft.get(player.getUniqueId());
									Integer newTime = (Integer.parseInt(args[2].replaceAll("w", "")) * 7) * 86400;
									timeLeft.put(player.getUniqueId(), time + newTime);
								}
								// Cancels the running task without revoking flight and starts a
								// new one, so the player keeps flying; the scheduleRepeatingTask
								// call after this branch then finds inTask true and does nothing.
								endTask(player.getPlayer(), false);
								scheduleRepeatingTask(player.getPlayer());
							}
							else {
								if(listedTime.contains("m")) {
									Integer newTime = Integer.parseInt(args[2].replaceAll("m", "")) * 60;
									timeLeft.put(player.getUniqueId(), newTime);
								}
								else if(listedTime.contains("h")) {
									Integer newTime = (Integer.parseInt(args[2].replaceAll("h", "")) * 60) * 60;
									timeLeft.put(player.getUniqueId(), newTime);
								}
								else if(listedTime.contains("w")) {
									Integer newTime = (Integer.parseInt(args[2].replaceAll("w", "")) * 7) * 86400;
									timeLeft.put(player.getUniqueId(), newTime);
								}
							}
							scheduleRepeatingTask(player.getPlayer());
							return true;
						}
					}
				}
				else if(args[0].equalsIgnoreCase("add"))
					sender.sendMessage(ChatColor.RED + "You don't have permission to execute this command.");
			}
			else if(args.length == 2) {
				// command /ft check <player> (ex. /ft check PlayerOne)
				if(args[0].equalsIgnoreCase("check") && sender.hasPermission("flytime.check")) {
					OfflinePlayer player = Bukkit.getPlayer(args[1]);
					// An unknown or offline name, like a player with no timeLeft entry, ends in
					// return false.
					if(player == null)
						return false;
					if(timeLeft.containsKey(player.getUniqueId())) {
						sender.sendMessage(ChatColor.GRAY + "[" + ChatColor.YELLOW + "FlyTime" + ChatColor.GRAY + "] " +
								ChatColor.YELLOW + "The player: " + ChatColor.BLUE 
								+ player.getName() + ChatColor.YELLOW + " have " + ChatColor.RED 
								+ convert(timeLeft.get(player.getUniqueId())) + ChatColor.YELLOW + " time left." );
						return true;
					}
				
				}
			}
		}

		return false;
	}
	
	public static void scheduleRepeatingTask(Player p) {
		
		// A NullPointerException during setup is swallowed here; run() executes later on the
		// scheduler, outside this catch.
		try {
			// Only schedules when no task is marked running, so repeated calls don't stack tasks.
			if(inTask.get(p.getUniqueId()) == null || inTask.get(p.getUniqueId()) == false) {
				p.getPlayer().setAllowFlight(true);
				p.getPlayer().setFlying(true);
				inTask.put(p.getUniqueId(), true);
				
				// Runs on the main thread with no delay and a 20-tick period, which is once a
				// second at the normal tick rate, so each run spends one second.
				int tid = OFlyTime.instance.getServer().getScheduler().scheduleSyncRepeatingTask(OFlyTime.instance, new Runnable() {

					@Override
					public void run() {
						// Time is charged only while airborne with air two blocks below and not
						// moving downward, so descending or being near the ground is free.
						if(!p.isOnGround() && p.getLocation().subtract(0, 2, 0).getBlock().getType() == Material.AIR) {
							// only check if player is not on ground and not entered a total of two blocks below.
							if(p.getVelocity().getY() < 0)
								return;
							
							// if player still have time left, keep removing a second from the timer and holding the fly on.
							if(timeLeft.get(p.getUniqueId()) >= 1) {
								ActionBar.sendAction(p.getPlayer(), ChatColor.GRAY + "[" + ChatColor.YELLOW + "Fly time" + ChatColor.GRAY + " - "
										+ ChatColor.RED + convert(timeLeft.get(p.getUniqueId())) + ChatColor.GRAY + " - " + ChatColor.YELLOW + "Remaining" + ChatColor.GRAY + "]");
								timeLeft.put(p.getUniqueId(), timeLeft.get(p.getUniqueId()) - 1);
								
								Location loc = p.getLocation();
								loc.setY(loc.getY() - 0.2);
								
								p.getWorld().playEffect(loc, Effect.WITCH_MAGIC, 0);
							}
								
							// if player time left <= 0 then remove his flying ability.
							if(timeLeft.get(p.getUniqueId()) <= 0) {
								endTask(p, true);
								inTask.put(p.getUniqueId(), false);
							}
						}
					}
					
				}, 0L, 20L);
				
				taskID.put(p.getUniqueId(), tid);
			}
		} catch(NullPointerException e) {
			
		}
	}
	
	// ending the repeatable task.
	public static void endTask(Player player, boolean flyQuit) {
		// With no stored task id nothing happens, not even with flyQuit true.
		if(taskID.containsKey(player.getUniqueId())) {
			int tid = taskID.get(player.getUniqueId());
			OFlyTime.instance.getServer().getScheduler().cancelTask(tid);
			taskID.remove(player.getUniqueId());
			inTask.put(player.getUniqueId(), false);
			
			if(flyQuit) {
				player.getPlayer().setAllowFlight(false);
				player.getPlayer().setFlying(false);
			}
		}	
	}
	
	private static String convert(int seconds) {
		// Splits seconds by subtracting whole larger units: 90061 gives 1d 1h 1m 1s.
		long day = TimeUnit.SECONDS.toDays(seconds);        
		long hours = TimeUnit.SECONDS.toHours(seconds) - TimeUnit.DAYS.toHours(day);
		long minute = TimeUnit.SECONDS.toMinutes(seconds) - TimeUnit.HOURS.toMinutes(TimeUnit.SECONDS.toHours(seconds));
		long second = TimeUnit.SECONDS.toSeconds(seconds) - TimeUnit.MINUTES.toSeconds(TimeUnit.SECONDS.toMinutes(seconds));
		return day +"d " + hours + "h " + minute +"m " + second + "s";  
    }
	
}
