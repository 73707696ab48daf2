/*
 * Sends text to a player's action bar, converting legacy colour-coded text into chat components
 * first.
 */
package com.qualevik.oflytime;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.entity.Player;

public class ActionBar {
	
	// show the message above the player's hotbar.
	public static void sendAction(Player p, String message) {
		p.spigot().sendMessage(ChatMessageType.ACTION_BAR, TextComponent.fromLegacyText(message));
	}
	
}
