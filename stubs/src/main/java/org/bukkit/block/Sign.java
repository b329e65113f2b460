// Stand-in (stubs/) for the game server API: only what the plug-in calls.
package org.bukkit.block;

public class Sign extends BlockState {
	private String[] lines = { "", "", "", "" };

	public Sign(Block block) {
		super(block);
	}

	public String getLine(int index) {
		return lines[index];
	}

	public void setLine(int index, String line) {
		lines[index] = line;
	}

	@Override
	BlockState copy() {
		Sign copy = (Sign) super.copy();
		copy.lines = lines.clone();
		return copy;
	}

	@Override
	String values() {
		return "\t" + String.join("\t", lines);
	}

	@Override
	void restore(String[] values) {
		System.arraycopy(values, 1, lines, 0, 4);
	}
}
