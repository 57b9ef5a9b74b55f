// Stand-in of the Bukkit API, not the real one: the console prints what it is sent.
package org.bukkit.command;

public class ConsoleCommandSender {
    public void sendMessage(String message) {
        System.out.println(message);
    }
}
