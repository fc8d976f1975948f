/*
 * Drives the plugin end to end: each test writes LuckPerms, DiscordSRV and plugin YAML into a
 * temporary plugins folder, runs the stub server on scripted console lines, then checks printed
 * output or the rewritten users.yml. Before each test the LINKED player maps to a Discord member
 * with roles 11 and 13, and UNLINKED has no link.
 */
package net.fg83.roletied;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringReader;
import java.util.Map;
import java.util.Scanner;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RoleTiedTest {
    static final String LINKED = "8667ba71-b85a-4004-af54-457a9734eed7", UNLINKED = "1b2c3d4e-0000-4000-8000-000000000002";

    @Rule
    public TemporaryFolder plugins = new TemporaryFolder();

    void write(String name, String text) {
        FileConfiguration.write(new File(plugins.getRoot(), name), text);
    }

    String groups(String uuid) {
        return FileConfiguration.<Map<String, Object>>read(new File(plugins.getRoot(), "LuckPerms/users.yml")).get(uuid).toString();
    }

    String run(Scanner console) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        JavaPlugin.start(plugins.getRoot(), console, new PrintStream(out));
        return out.toString();
    }

    String run(String lines) throws Exception {
        return run(new Scanner(lines));
    }

    @Before
    public void linkPlayer() {
        write("LuckPerms/users.yml", LINKED + ": [group.default, group.old]\n" + UNLINKED + ": [group.old]");
        write("DiscordSRV/discord.yml", "accounts: {" + LINKED + ": '7'}\nmembers: {'7': {'11': A, '13': B}}");
    }

    @Test
    public void loginSetsMappedGroupsOfLinkedPlayerOnly() throws Exception {
        // Expects group.old, mapped from role 12 that the member lacks, to be dropped, and admin
        // and vip, from roles 11 and 13, to be added; UNLINKED stays untouched.
        write("RoleTied/config.yml", "'10':\n'11': admin\n'12': old\n'13': vip");
        run("login a " + LINKED + "\nlogin b " + UNLINKED);
        assertEquals("[group.default, group.admin, group.vip]", groups(LINKED));
        assertEquals("[group.old]", groups(UNLINKED));
    }

    @Test
    public void rtdebugShowsUsageAndSavesSwitch() throws Exception {
        // The bare rtdebug prints the usage line, meaning its executor returned false.
        assertEquals("/rtdebug <true|false>\n>> RoleTied debug mode has been enabled.\n", run("rtdebug\nrtdebug true"));
        assertEquals("{fingy-debug=true}", FileConfiguration.read(new File(plugins.getRoot(), "RoleTied/config.yml")).toString());
    }

    @Test
    public void rtreloadAppliesEditedMappingAtNextLogin() throws Exception {
        write("RoleTied/config.yml", "'11': admin");
        StringReader lines = new StringReader("login a " + LINKED + "\nrtreload\nlogin a " + LINKED);
        // The reader writes the vip mapping whenever the Scanner pulls input, which first happens
        // after onEnable, so the first login sees admin and only rtreload brings in vip.
        assertEquals(">> RoleTied config has been reloaded.\n", run(new Scanner(buffer -> {
            write("RoleTied/config.yml", "'11': vip");
            return lines.read(buffer);
        })));
        assertEquals("[group.default, group.old, group.admin, group.vip]", groups(LINKED));
    }

    @Test
    public void tabCompletesDebugSwitchOnly() throws Exception {
        // The stub appends a space to a bare tab rtreload, so its completer gets one empty
        // argument.
        assertEquals("[false]\n[]\n", run("tab rtdebug f\ntab rtreload"));
    }
}
