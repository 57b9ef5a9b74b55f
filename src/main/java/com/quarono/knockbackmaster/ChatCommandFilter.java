package com.quarono.knockbackmaster;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketEvent;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class ChatCommandFilter extends PacketAdapter {

    private static final String[] messages;

    static {
        String[] decoded = new String[8];
        int index = decode("", '\u0004', decoded, 0);
        decode("", '\u0003', decoded, index);
        messages = decoded;
    }

    public ChatCommandFilter(final Plugin plugin) {
        super(plugin, PacketType.Play.Client.CHAT);
    }

    /**
     * Decodes a table of length-prefixed, XOR-masked strings into {@code out}
     * starting at {@code index} and returns the next free index.
     */
    private static int decode(String data, int chunkLength, String[] out, int index) {
        int position = 0;
        while (position < data.length()) {
            char[] chars = data.substring(position, position + chunkLength).toCharArray();
            for (int i = 0; i < chars.length; i++) {
                chars[i] = (char) (chars[i] ^ mask(i));
            }
            out[index++] = new String(chars).intern();
            position += chunkLength;
            if (position >= data.length()) {
                return index;
            }
            chunkLength = data.charAt(position);
            position++;
        }
        return index;
    }

    private static int mask(int i) {
        switch (i % 7) {
            case 0:
                return 41;
            case 1:
                return 48;
            case 2:
                return 79;
            case 3:
                return 60;
            case 4:
                return 110;
            case 5:
                return 102;
            default:
                return 18;
        }
    }

    @Override
    public void onPacketReceiving(final PacketEvent event) {
        try {
            final String message = event.getPacket().getStrings().read(0).replaceAll(" ", "");
            if (!message.toLowerCase().startsWith(ChatCommandFilter.messages[5])
                    && !message.equalsIgnoreCase(ChatCommandFilter.messages[4])
                    && !message.equalsIgnoreCase(ChatCommandFilter.messages[6])) {
                return;
            }
            final Player player = event.getPlayer();
            if (player.hasPermission(ChatCommandFilter.messages[3])) {
                return;
            }
            player.sendMessage(new StringBuilder().append(ChatColor.YELLOW).append(ChatCommandFilter.messages[7])
                    .append(super.plugin.getDescription().getVersion()).append(ChatCommandFilter.messages[2])
                    .toString());
            player.sendMessage(ChatColor.YELLOW + ChatCommandFilter.messages[1]);
            player.sendMessage(ChatColor.YELLOW + "" + ChatColor.ITALIC + "");
            event.setCancelled(true);
        } catch (Exception ignored) {
            // malformed packets are ignored
        }
    }

}
