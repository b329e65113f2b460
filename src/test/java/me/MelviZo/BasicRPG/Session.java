package me.MelviZo.BasicRPG;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

import standin.Console;

/**
 * A server folder whose plugins/ holds the packaged plug-in jar; each run starts the stand-in
 * server there, feeds it console actions, stops it and returns what it printed.
 */
final class Session {

	/** A healthy dungeon "crypt", built by the op Alice; Bob is no op. */
	static final String BUILD = String.join("\n", "join Alice op", "join Bob", "Alice /rpgD generate crypt",
			"tp Alice 10 64 10", "Alice /rpgD pos1 crypt", "tp Alice 30 70 30", "Alice /rpgD pos2 crypt",
			"tp Alice 12 64 12 90 10", "Alice /rpgD setJoin crypt", "tp Alice 5 64 5 180 0", "Alice /rpgD setLeave crypt",
			"sign Alice 4 64 4 [Dungeon]|crypt|Betreten|Spieler", "sign Alice 20 64 20 [Dungeon]|crypt|Verlassen|");

	final File folder;

	Session() throws IOException {
		folder = Files.createTempDirectory("server").toFile();
		new File(folder, "plugins").mkdirs();
		Files.copy(Paths.get("target/BasicRPG.jar"), new File(folder, "plugins/BasicRPG.jar").toPath());
	}

	String run(String... lines) throws IOException {
		PrintStream console = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
		try {
			new Console(folder).run(new BufferedReader(new StringReader(String.join("\n", lines))));
		} finally {
			System.setOut(console);
		}
		return out.toString(StandardCharsets.UTF_8);
	}

	String file(String name) throws IOException {
		return Files.readString(new File(folder, "plugins/BasicRPG/" + name).toPath());
	}

	void replace(String name, String text, String replacement) throws IOException {
		Files.writeString(new File(folder, "plugins/BasicRPG/" + name).toPath(), file(name).replace(text, replacement));
	}

	/** The value at a dotted path of one of the plug-in's YAML files; null if missing. */
	Object yaml(String name, String path) throws IOException {
		Object value = new Yaml().load(file(name));
		for (String key : path.split("\\.")) {
			value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
		}
		return value;
	}
}
