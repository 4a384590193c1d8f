// Stand-in for ChestShop's event: a player wrote a shop sign, and the outcome says whether the shop is made.
package com.Acrobot.ChestShop.Events;

import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class PreShopCreationEvent extends Event {
	private final Player player;
	private final Sign sign;
	private CreationOutcome outcome;

	public enum CreationOutcome {
		SHOP_CREATED_SUCCESSFULLY, OTHER
	}

	public PreShopCreationEvent(Player player, Sign sign, CreationOutcome outcome) {
		this.player = player;
		this.sign = sign;
		this.outcome = outcome;
	}

	public Player getPlayer() {
		return player;
	}

	public Sign getSign() {
		return sign;
	}

	public CreationOutcome getOutcome() {
		return outcome;
	}

	public void setOutcome(CreationOutcome outcome) {
		this.outcome = outcome;
	}
}
