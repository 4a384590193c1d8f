package me.IxtaRio.QuantumLimiter;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/**
 * The stand-in server from stubs/, started in a folder with QuantumLimiter from the class path, and its
 * console.
 */
final class ServerConsole implements AutoCloseable {
	private final Process process;
	private final Reader output;
	private final Writer input;
	/** What the server printed while it started. */
	final String started;

	/**
	 * Runs the server class with this JVM and class path inside the folder, then blocks until the
	 * first prompt.
	 */
	ServerConsole(Path folder, String... args) throws IOException {
		List<String> command = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
				"-cp", System.getProperty("java.class.path"), "org.bukkit.StandInServer"));
		command.addAll(List.of(args));
		// Standard error is merged into the output, so stack traces show up in what type and stop
		// return.
		process = new ProcessBuilder(command).directory(folder.toFile()).redirectErrorStream(true).start();
		output = new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8);
		input = new OutputStreamWriter(process.getOutputStream(), StandardCharsets.UTF_8);
		// The first prompt comes after the plug-ins are enabled, so this holds their enable
		// messages.
		started = read();
	}

	/** Types each line and returns what the server printed for them. */
	String type(String... lines) throws IOException {
		StringBuilder printed = new StringBuilder();
		for (String line : lines) {
			// Each line waits for its own prompt before the next is written, so the output stays
			// in order. A line that never leads to a prompt blocks forever.
			input.write(line + "\n");
			input.flush();
			printed.append(read());
		}
		return printed.toString();
	}

	/** Stops the server and returns what it printed while stopping. */
	String stop() throws IOException, InterruptedException {
		// "stop" ends the server's loop without a prompt, so the read runs until the stream ends,
		// after the plug-ins are disabled and the data saved.
		String printed = type("stop");
		process.waitFor();
		return printed;
	}

	/** What the server printed up to its next prompt, or to its end. */
	private String read() throws IOException {
		StringBuilder printed = new StringBuilder();
		int length = 0;
		// The read stops at the first "> ", so a message that contains "> " ends it early.
		while (length < 2 || printed.charAt(length - 2) != '>' || printed.charAt(length - 1) != ' ') {
			int character = output.read();
			if (character < 0) {
				break;
			}
			printed.append((char) character);
			length++;
		}
		return printed.toString();
	}

	@Override
	public void close() throws IOException, InterruptedException {
		// Closing after an explicit stop does nothing, because the process has already exited.
		if (process.isAlive()) {
			stop();
		}
	}

	/** A file of the plug-in's data folder under the server folder. */
	static String read(Path folder, String name) throws IOException {
		return Files.readString(folder.resolve("plugins/QuantumLimiter/" + name));
	}

	static void write(Path folder, String name, String text) throws IOException {
		Path file = folder.resolve("plugins/QuantumLimiter/" + name);
		// This creates the folders, so a file can be written before the server's first start.
		Files.createDirectories(file.getParent());
		Files.writeString(file, text);
	}
}
