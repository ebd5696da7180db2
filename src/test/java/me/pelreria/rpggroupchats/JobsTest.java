package me.pelreria.rpggroupchats;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

/** Starts the plug-in on the stand-in server, as it loads a jar, and types lines as players do. */
class JobsTest {
	/**
	 * The only line a start with no input prints, written by StandInServer.load after onEnable.
	 */
	static final String ENABLED = "RPGGroupChats is enabled\n";
	/**
	 * Joins ann with six permissions; the tests use her as the sender who may run every /rpg
	 * command.
	 */
	static final String ANN = "join ann rpgchat.group rpgchat.removegroup rpgchat.add rpgchat.remove rpgchat.options rpgchat.tab";
	/**
	 * Start of each plug-in message to ann: her name in brackets from Player.sendMessage, then the
	 * coloured tag.
	 */
	static final String RPG = "[ann] §8§l[§2§lRPG§8§l] ";
	/**
	 * Group names are stored in lower case, so creating Red also reports red.
	 */
	static final String CREATED = RPG + "§agroup §fred§a is created\n";
	/**
	 * Start of groups.yml for a new group red with its default prefix; setPrefix and groupChat
	 * show &p replaced by the sender's name.
	 */
	static final String RED = "groups:\n  red:\n    prefix: '&cprefix &f&p: '\n";

	/**
	 * JUnit gives each test its own empty folder, used as the server's plugins folder; the plug-in
	 * keeps its files in the RPGGroupChats subfolder.
	 */
	@TempDir
	File plugins;

	String run(String... lines) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		StandInServer server = new StandInServer(plugins, new PrintStream(out, true, UTF_8));
		// target/classes must hold the built plug-in and its plugin.yml, since load reads both
		// from there.
		server.load(new File("target/classes").toURI().toURL());
		for (String line : lines) {
			// Lines go through type as main feeds them, but an exception here fails the test
			// instead of being printed.
			server.type(line);
		}
		// Every message to players and the console, one per line with the receiver in brackets,
		// after the enabled line.
		return out.toString(UTF_8);
	}

	String file(String name) throws Exception {
		// Tests compare this text with SnakeYAML's block output exactly, so key order and quoting
		// matter.
		return Files.readString(plugins.toPath().resolve("RPGGroupChats").resolve(name));
	}

	@Test
	void startMakesTheDataFiles() throws Exception {
		assertEquals(ENABLED, run());
		// An empty section is written in flow style as {}.
		assertEquals("groups: {}\n", file("groups.yml"));
		assertEquals("players: {}\n", file("players.yml"));
	}

	@Test
	void hintAndHelp() throws Exception {
		// A bare /rpg answers with a hint, HELP works in upper case, and the console gets help
		// without joining.
		assertEquals(ENABLED + RPG + "§7§lTry: §f/rpg help\n", run(ANN, "ann /rpg"));
		assertTrue(run(ANN, "ann /rpg HELP").contains("[ann] §f-  /rpg creategroup <groupname> §7 'Adds a group'\n"));
		assertTrue(run("console /rpg help").contains("[console] §f-  /rpg help §7 'Shows this menu'\n"));
	}

	@Test
	void createGroup() throws Exception {
		assertEquals(ENABLED + CREATED, run(ANN, "ann /rpg creategroup Red"));
		// A new group gets an empty players string and its name appended to allGroups.
		assertEquals(RED + "    players: ''\n  allGroups:\n  - red\n", file("groups.yml"));
	}

	@Test
	void createGroupChecks() throws Exception {
		String usage = RPG + "§f/rpg creategroup <groupname>\n";
		// With the CREATED line cut out, what remains answers the three bad lines: two wrong
		// argument counts, then RED clashing with red.
		assertEquals(ENABLED + usage + usage + RPG + "§cgroup §fred§c already exist\n",
				run(ANN, "ann /rpg creategroup red", "ann /rpg creategroup", "ann /rpg creategroup a b", "ann /rpg creategroup RED").replace(CREATED, ""));
	}

	@Test
	void removeGroup() throws Exception {
		String said = run(ANN, "ann /rpg creategroup red", "ann /rpg add bob red", "ann /rpg removegroup red");
		assertEquals(RPG + "§agroup §fred§a is removed\n", said.substring(said.lastIndexOf("[ann]")));
		// Removing the group also drops bob from players.yml.
		assertEquals("groups:\n  allGroups: []\n", file("groups.yml"));
		assertEquals("players: {}\n", file("players.yml"));
	}

	@Test
	void removeGroupChecks() throws Exception {
		String usage = RPG + "§f/rpg removegroup <groupname>\n";
		// Argument counts are checked before the group's existence.
		assertEquals(ENABLED + usage + usage + RPG + "§cgroup §fred§c does not exist\n",
				run(ANN, "ann /rpg removegroup", "ann /rpg removegroup a b", "ann /rpg removegroup red"));
	}

	@Test
	void addPlayer() throws Exception {
		// Red finds the group red.
		String said = run(ANN, "ann /rpg creategroup red", "ann /rpg add bob Red");
		assertEquals(RPG + "§fbob§a is added to the group §fred\n", said.substring(said.lastIndexOf("[ann]")));
		// Adding writes both sides: the group's players list and the player's group.
		assertEquals(RED + "    players:\n    - bob\n  allGroups:\n  - red\n", file("groups.yml"));
		assertEquals("players:\n  bob: red\n", file("players.yml"));
	}

	@Test
	void addChecks() throws Exception {
		String usage = RPG + "§f/rpg add <player> <group>\n";
		String said = run(ANN, "ann /rpg creategroup red", "ann /rpg creategroup blue", "ann /rpg add bob red",
				"ann /rpg add bob", "ann /rpg add bob red x", "ann /rpg add bob green", "ann /rpg add bob red", "ann /rpg add bob blue");
		// A player can be in only one group, so bob cannot join blue and players.yml keeps red.
		assertEquals(usage + usage + RPG + "§cgroup §fgreen§c does not exist\n" + RPG + "§fbob§c is already in the group §fred\n"
				+ RPG + "§fbob§c is already in a group called §fred§c first remove him from that group\n", said.substring(said.indexOf(usage)));
		assertEquals("players:\n  bob: red\n", file("players.yml"));
	}

	@Test
	void removePlayer() throws Exception {
		String said = run(ANN, "ann /rpg creategroup red", "ann /rpg add bob red", "ann /rpg remove bob red");
		assertEquals(RPG + "§fbob§a is removed in the group §fred\n", said.substring(said.lastIndexOf("[ann]")));
		// An emptied member list is saved as [], unlike the '' of a new group.
		assertEquals(RED + "    players: []\n  allGroups:\n  - red\n", file("groups.yml"));
		assertEquals("players: {}\n", file("players.yml"));
	}

	@Test
	void removeChecks() throws Exception {
		String usage = RPG + "§f/rpg remove <player> <group>\n";
		// A missing group is reported before membership is checked.
		assertEquals(ENABLED + usage + usage + RPG + "§cgroup §fgreen§c does not exist\n" + RPG + "§fbob§c is not in the group §fred\n",
				run(ANN, "ann /rpg remove bob", "ann /rpg remove bob red x", "ann /rpg remove bob green", "ann /rpg creategroup red", "ann /rpg remove bob red")
						.replace(CREATED, ""));
	}

	@Test
	void setPrefix() throws Exception {
		String said = run(ANN, "ann /rpg creategroup red", "ann /rpg options prefix red &9[Red] &p:");
		// The prefix is the remaining words joined, plus a trailing space; the preview shows &p as
		// <player> and a sample message msg.
		assertEquals("[ann] §fprefix§a for group §fred§a is set to:\n[ann] §9[Red] <player>: msg\n", said.substring(said.indexOf("[ann] §fprefix")));
		assertEquals("groups:\n  red:\n    prefix: '&9[Red] &p: '\n    players: ''\n  allGroups:\n  - red\n", file("groups.yml"));
	}

	@Test
	void optionsChecks() throws Exception {
		// An unknown option such as colour gets the general usage; the group is checked only once
		// the count is right.
		assertEquals(ENABLED + RPG + "§f/rpg options <option> <group>\n" + RPG + "§f/rpg options prefix <group> <prefix>\n"
				+ RPG + "§cgroup §fred§c does not exist\n" + RPG + "§f/rpg options <option> <group> <prefix>\n",
				run(ANN, "ann /rpg options", "ann /rpg options prefix red", "ann /rpg options prefix red x", "ann /rpg options colour red x"));
	}

	@Test
	void withoutPermissionNothingIsSaidOrSaved() throws Exception {
		run(ANN, "ann /rpg creategroup red", "ann /rpg add bob red");
		String groups = file("groups.yml");
		// This run restarts the plug-in; bob holds only rpgchat.tab, so each command gets no
		// answer and changes nothing.
		assertEquals(ENABLED, run("join bob rpgchat.tab", "bob /rpg creategroup blue", "bob /rpg removegroup red", "bob /rpg add cid red",
				"bob /rpg remove bob red", "bob /rpg options prefix red x"));
		assertEquals(groups, file("groups.yml"));
		assertEquals("players:\n  bob: red\n", file("players.yml"));
	}

	@Test
	void tabCompletion() throws Exception {
		// Tab output in order: a case-insensitive match spelled createGroup, online names in join
		// order, the group, the option, the group, then empty lists past the last argument and for
		// bob, who has no permissions.
		assertEquals(ENABLED + "[createGroup]\n[ann, bob]\n[red]\n[prefix]\n[red]\n[]\n[]\n[]\n", run(ANN, "join bob", "ann /rpg creategroup red",
				"ann tab /rpg C", "ann tab /rpg add ", "ann tab /rpg remove bob ", "ann tab /rpg options p", "ann tab /rpg options prefix ",
				"ann tab /rpg options prefix red ", "ann tab /rpg add bob red ", "bob tab /rpg ").replace(CREATED, ""));
		// The console, holding every permission, gets suggestions without joining.
		assertEquals(ENABLED + "[options]\n", run("console tab /rpg o"));
	}

	@Test
	void groupChat() throws Exception {
		String said = run(ANN, "join bob", "join cid", "ann /rpg creategroup red", "ann /rpg add bob red", "bob hi", "cid hello");
		String notice = "§8§l[§2§lRPG§8§l] §fcid§c is not in a rpg group yet!\n";
		// bob's message reaches everyone with the group prefix, but non-members ann and cid get §k
		// before it; cid, in no group, makes everyone get a notice and his message is still
		// broadcast plainly.
		assertEquals("[ann] §cprefix §fbob: §khi\n[bob] §cprefix §fbob: hi\n[cid] §cprefix §fbob: §khi\n[ann] " + notice + "[bob] " + notice
				+ "[cid] " + notice + "[ann] <cid> hello\n[bob] <cid> hello\n[cid] <cid> hello\n", said.substring(said.indexOf("[ann] §cprefix")));
	}

	@Test
	void groupsMembersAndPrefixesOutliveARestart() throws Exception {
		run(ANN, "ann /rpg creategroup red", "ann /rpg add bob red", "ann /rpg options prefix red &9[Red] &p:");
		// After the restart bob is still in red with the new prefix; cid, outside the group, gets
		// the §k form.
		assertEquals(ENABLED + "[bob] §9[Red] bob: hi\n[cid] §9[Red] bob: §khi\n", run("join bob", "join cid", "bob hi"));
	}
}
