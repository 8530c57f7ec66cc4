package com.drarilio.pokernpoker;

import org.junit.Test;

import java.util.Random;

/**
 * The start: mvn -B -q test -Dtest=StartRun -Dplay="frames 200; tap 400 216; frames 400"
 */
public class StartRun extends TableDriver {

	@Test
	public void run() {
		SoundManager.random = new Random();
		for (String command : System.getProperty("play", "frames 200; tap 400 216; frames 400").split(";")) {
			System.out.print(play(command));
		}
	}
}
