package com.drarilio.pokernpoker;

import org.junit.Test;

/**
 * The start: mvn -B -q test -Dtest=StartRun -Dplay="frames 200; tap 400 216; frames 400"
 */
public class StartRun extends TableDriver {

	@Test
	public void run() {
		System.out.print(play(System.getProperty("play", "frames 200; tap 400 216; frames 400")));
	}
}
