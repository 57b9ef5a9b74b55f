package com.quarono.knockbackmaster;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

public class UpdateChecker {

    private URLConnection connection;

    // Status of the update check
    private UpdateStatus status;

    //The latest version fetched from the API.
    private String latestVersion;

    //The version of this plugin
    private final String pluginVersion;

    private static final String[] strings;

    // Decodes the XOR-obfuscated strings, stored in two packed literals
    static {
        String[] decoded = new String[4];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        int partLength = 25;
        int offset = -1;
        boolean lastPart = false;
        while (true) {
            offset++;
            // decodes only while the part has data left
            if (offset < packedLength) {
                char[] chars = packed.substring(offset, offset + partLength).toCharArray();
                int index = 0;
                do {
                    int key;
                    switch (index % 7) {
                        case 0:
                            key = 53;
                            break;
                        case 1:
                            key = 122;
                            break;
                        case 2:
                            key = 15;
                            break;
                        case 3:
                            key = 45;
                            break;
                        case 4:
                            key = 42;
                            break;
                        case 5:
                            key = 44;
                            break;
                        default:
                            key = 109;
                            break;
                    }
                    chars[index] ^= key;
                    index++;
                } while (index < chars.length);
                decoded[count++] = new String(chars).intern();
                offset += partLength;
                if (offset < packedLength) {
                    partLength = packed.charAt(offset);
                    continue;
                }
            }
            if (lastPart) {
                break;
            }
            packed = "";
            packedLength = "".length();
            partLength = 10;
            offset = -1;
            lastPart = true;
        }
        strings = decoded;
    }

    /**
     * Checks for an update of the given project.
     *
     * @param plugin         The plugin instance
     * @param projectId      The ID of the project
     * @param checkForUpdate Whether the check is done at all
     */
    public UpdateChecker(KnockbackMaster plugin, Integer projectId, boolean checkForUpdate) {
        status = UpdateStatus.DISABLED;

        String projectID = projectId + ""; // Convert the integer to String

        //Get this plugin's version
        this.pluginVersion = plugin.getDescription().getVersion();

        if (!checkForUpdate) {
            status = UpdateStatus.DISABLED;
            return;
        }

        //Generate URL
        String apiUrl = strings[1] + strings[3] + projectID;

        //Open a connection and check for updates
        try {
            this.connection = new URL(apiUrl).openConnection();
            this.connection.setRequestProperty(strings[2], strings[0]);
        } catch (IOException e) {
            status = UpdateStatus.CONNECTION_FAILED;
            return;
        }

        //Parse the result
        fetchLatestVersion();
    }

    private void fetchLatestVersion() {
        String jsonResult = "";
        try {
            connection.setConnectTimeout(3000);
            connection.setReadTimeout(2000);

            try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(connection.getInputStream()))) {
                jsonResult = bufferedReader.readLine();
            }

        } catch (IOException e) {
            e.printStackTrace();
            status = UpdateStatus.CONNECTION_FAILED;
            return;

        } catch (Exception e) {
            e.printStackTrace();
            status = UpdateStatus.INVALID_RESPONSE;//Also set status to error
            return;
        }

        // Only a short answer is taken as a version; an empty stream is an invalid response
        if (jsonResult != null && jsonResult.length() <= 10) {
            this.latestVersion = jsonResult;
            updateStatus();
            return;
        }

        status = UpdateStatus.INVALID_RESPONSE;
    }

    /**
     * Updates the status depending on pluginVersion and latestVersion
     */
    private void updateStatus() {
        status = isDifferentVersion(pluginVersion, latestVersion) ? UpdateStatus.UPDATE_AVAILABLE : UpdateStatus.UP_TO_DATE;
    }

    private boolean isDifferentVersion(String curVersion, String newVersion) {
        return !curVersion.equalsIgnoreCase(newVersion);
    }

    /**
     * @return The status of this update
     */
    public UpdateStatus getStatus() {
        return status;
    }

    /**
     * @return The latest version
     */
    public String getLatestVersion() {
        return latestVersion;
    }

    /**
     * @return The version of this plugin
     */
    public String getPluginVersion() {
        return pluginVersion;
    }
}
