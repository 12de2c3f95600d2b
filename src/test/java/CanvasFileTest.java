/*
 * Runs CanvasFile's real Main_Battle loop with no screen, through Script, a subclass whose
 * getKeypadState hands out a prepared key array one entry per frame. A test sets fields, calls
 * play, then compares fields with values it works out itself. Random outcomes are matched by
 * seeding CanvasFile.rand and a twin generator alike and repeating the same draws in the same
 * order with roll. Fields persist between play calls on one Script, so later calls continue the
 * same battle, while the static ssc_lib counters are reset at each play.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.FileReader;
import java.io.Reader;
import java.util.Properties;
import java.util.Random;

import org.junit.jupiter.api.Test;

import com.nttdocomo.ui.Display;
import com.nttdocomo.ui.IApplication;

/**
 * Each test runs CanvasFile's own Main_Battle loop; only the keypad is scripted, one entry a frame.
 */
class CanvasFileTest {
	/**
	 * Same layout as Canvas.getKeypadState, one bit 1 << Display.KEY_x per key; with the stub's
	 * KEY_UP of 0x11, U is 1 << 17 = 131072.
	 */
	static final int U = 1 << Display.KEY_UP, D = 1 << Display.KEY_DOWN, R = 1 << Display.KEY_RIGHT;
	static final int S = 1 << Display.KEY_SELECT, S1 = 1 << Display.KEY_SOFT1, S2 = 1 << Display.KEY_SOFT2;

	/** Plays its script, then sets MainRun so that Main_Battle returns after the last frame. */
	static class Script extends CanvasFile {
		int keys[] = {};
		/**
		 * Index of the next entry, so after a run it is the number of frames that read the keypad.
		 */
		int frame = 0;

		void play(int... keys) {
			this.keys = keys;
			frame = 0;
			// A previous play leaves MainRun at 1, so it must go back to 0 or the loop would stop
			// at once.
			MainRun = 0;
			// The six key counters are static; zeroing them keeps a key held at the end of one
			// script from reading as held longer on the first frame of the next.
			ssc_lib.ssc_key(0);
			Main_Battle();
		}

		public int getKeypadState() {
			// Raising MainRun while handing out the last entry lets that frame run and then ends
			// the loop; a one-entry script such as play(0) runs exactly one frame, and an empty
			// script throws on keys[0].
			if (frame == keys.length - 1) {
				MainRun = 1;
			}
			return keys[frame++];
		}
	}

	/** The given keys, then no key until the script is frames long. */
	static int[] pad(int frames, int... first) {
		// Entries past the given ones stay 0, no key; pad(12, 0, S) is 0, S and ten zeros, and
		// more given keys than frames makes arraycopy throw.
		int keys[] = new int[frames];
		System.arraycopy(first, 0, keys, 0, first.length);
		return keys;
	}

	static int roll(Random r, int n) {
		// The unsigned shift clears the sign bit, so the result lies in 0 to n - 1 even for a
		// negative nextInt; n of 0 throws ArithmeticException.
		return (r.nextInt() >>> 1) % n;
	}

	static Random seed(long seed) {
		// Two generators built from one seed yield the same sequence: the game draws from one, the
		// test replays the other.
		CanvasFile.rand = new Random(seed);
		return new Random(seed);
	}

	static Script shop(int gil) {
		Script c = new Script();
		c.en_hp = 0;
		c.col = 200;
		c.st_cla = 1;
		c.st_sel2 = 10;
		c.pl_g = gil;
		return c;
	}

	@Test
	void startLoadsAllArtAndSoundsAndDrawsAFrame() throws Exception {
		Properties adf = new Properties();
		// Master.jam is read from the working directory, and its AppClass must name an
		// IApplication subclass, as Launcher requires.
		try (Reader in = new FileReader("Master.jam")) {
			adf.load(in);
		}
		assertTrue(IApplication.class.isAssignableFrom(Class.forName(adf.getProperty("AppClass"))));
		Script c = new Script();
		c.play(0);
		for (int i = 0; i < 8; i++) {
			assertNotNull(c.image[i], "image " + i);
		}
		assertNotNull(c.player[0]);
		assertNotNull(c.player[1]);
		assertEquals(1, c.frame);
	}

	@Test
	void gaugesFillBySpeedAndTheFirstReadyMemberTakesTheMenu() {
		Script c = new Script();
		c.pl_atb[0] = 1990;
		c.pl_heist[1] = 10;
		c.pl_hp[2] = 0;
		c.pl_atb[2] = 500;
		c.play(new int[6]);
		// Over six frames member 0 stops at 2000 from 1990, member 1 gains twice 27 a frame while
		// pl_heist is set, the KO member 2 drops from 500 to 0, and member 3 gains 22 a frame.
		assertArrayEquals(new int[] { 2000, 6 * 27 * 2, 0, 6 * 22 }, c.pl_atb);
		assertEquals(0, c.pl_cmd);
		assertEquals(4, c.pl_cmd_main);
		c.pl_hp[0] = 0;
		c.play(0);
		// With the only ready member KO, pl_cmd becomes 10, no member holding the menu, and that
		// member's gauge goes to 0.
		assertEquals(10, c.pl_cmd);
		assertEquals(0, c.pl_atb[0]);
	}

	@Test
	void menuCursorWrapsSkipsMissingRowsAndSoft2HandsItOn() {
		Script c = new Script();
		c.pl_atb[0] = 2000;
		c.pl_atb[1] = 2000;
		// The zeros between presses release the key, so each D counts as a fresh press; three
		// presses from row 0 land on row 4, so rows between are skipped.
		c.play(0, D, 0, D, 0, D);
		assertEquals(0, c.pl_cmd);
		assertEquals(4, c.pl_cmd_sel);
		c.play(D);
		assertEquals(0, c.pl_cmd_sel);
		c.play(U);
		assertEquals(4, c.pl_cmd_sel);
		c.play(U);
		assertEquals(2, c.pl_cmd_sel);
		// After S2 the menu passes to member 1, whose three presses stop at row 3.
		c.play(S2, 0, D, 0, D, 0, D);
		assertEquals(1, c.pl_cmd);
		assertEquals(3, c.pl_cmd_sel);
	}

	@Test
	void attackHitsTheEnemyAndRestartsTheGaugeAt800() {
		Random r = seed(4);
		Script c = new Script();
		c.pl_atb[0] = 2000;
		c.play(pad(12, 0, S));
		int m = 62 * 5 + 59 * 4 + 59 * 62;
		// The fixed part m is followed by one draw below m / 6.
		m += roll(r, m / 6);
		assertEquals(60000 - m, c.en_hp);
		assertEquals(1, c.pl_comb);
		assertEquals(m, c.pl_combdmg);
		assertEquals(0, c.pl_act1[0]);
		assertEquals(800, c.pl_atb[0]);
	}

	@Test
	void comboBonusFromTheFifthHitAndTheComboRunsOut() {
		Random r = seed(5);
		Script c = new Script();
		c.pl_atb[0] = 2000;
		c.pl_comb = 5;
		c.pl_comblen = 100;
		c.play(pad(5, 0, S));
		int m = 62 * 5 + 59 * 4 + 59 * 62;
		m += roll(r, m / 6);
		// At the sixth hit with pl_comb 5 the bonus is m * 5 / 20, a quarter: 4000 gains 1000.
		m += m * 5 / 20;
		assertEquals(60000 - m, c.en_hp);
		assertEquals(6, c.pl_comb);
		// With only 3 frames of combo left, two idle frames clear both the count and its damage
		// total.
		c.pl_comblen = 3;
		c.play(0, 0);
		assertEquals(0, c.pl_comb);
		assertEquals(0, c.pl_combdmg);
	}

	@Test
	void midareuchiHitsFourTimesPlusOnePerWeaponTier() {
		Random r = seed(6);
		Script c = new Script();
		c.pl_atb[2] = 2000;
		c.pl_wep[2] = 1;
		c.play(pad(33, 0, D, S));
		int sum = 0;
		// Weapon tier 1 gives four plus one, five hits, each with its own draw.
		for (int i = 0; i < 5; i++) {
			sum += 1673 + roll(r, 278);
		}
		assertEquals(5, c.pl_comb);
		assertEquals(60000 - sum, c.en_hp);
		assertEquals(0, c.pl_act1[2]);
		assertEquals(0, c.pl_atb[2]);
	}

	@Test
	void curagaHealsThePickedMember() {
		Random r = seed(7);
		Script c = new Script();
		c.pl_atb[0] = 2000;
		c.pl_hp[2] = 100;
		c.play(0, D, S, D, 0, D, S);
		assertEquals(100 + 36 * 80 + roll(r, 36 * 20), c.pl_hp[2]);
		assertEquals(148 - 31, c.pl_mp[0]);
		assertEquals(0, c.pl_atb[0]);
		assertEquals(10, c.pl_cmd);
	}

	@Test
	void curagaCapsAtMaxHpGivesAKoTargetNothingAndNeeds31Mp() {
		Script c = new Script();
		c.pl_atb[0] = 2000;
		c.pl_atb[3] = 2000;
		c.pl_hp[1] = 3000;
		c.pl_hp[2] = 0;
		c.play(0, D, S, D, S, 0, D, S, U, S);
		// 3219 is member 1's starting maximum, also used in the sums below.
		assertEquals(3219, c.pl_hp[1]);
		assertEquals(0, c.pl_hp[2]);
		assertEquals(564 - 31, c.pl_mp[3]);
		c.pl_atb[1] = 2000;
		c.pl_mp[1] = 30;
		c.play(0, D, S, 0, S);
		assertEquals(1, c.pl_cmd);
		assertEquals(2, c.pl_cmd_type);
		assertEquals(30, c.pl_mp[1]);
	}

	@Test
	void curagaOnAllCastsFor60FramesAndHealsEachAtHalfStrength() {
		Random r = seed(8);
		Script c = new Script();
		c.pl_atb[0] = 2000;
		for (int i = 0; i < 4; i++) {
			c.pl_hp[i] = 100;
		}
		// Fifty-nine frames are one short of the cast, so nobody is healed yet; the next frame
		// heals all four.
		c.play(pad(59, 0, D, S, R, S));
		assertEquals(100, c.pl_hp[1]);
		c.play(0);
		for (int i = 0; i < 4; i++) {
			assertEquals(100 + 36 * 40 + roll(r, 36 * 10), c.pl_hp[i], "member " + i);
		}
		assertEquals(148 - 31, c.pl_mp[0]);
	}

	@Test
	void raiseAndAraiseReviveTheFirstKoMemberAndSpendMpOnALivingOne() {
		Script c = new Script();
		c.pl_atb[0] = 2000;
		c.pl_atb[1] = 2000;
		c.pl_hp[2] = 0;
		c.pl_hp[3] = 0;
		c.play(0, D, 0, D, S, 0, S, 0, D, 0, D, S, 0, S);
		// A quarter of member 2's 4351 maximum, 1087.
		assertEquals(4351 / 4, c.pl_hp[2]);
		assertEquals(148 - 24, c.pl_mp[0]);
		assertEquals(2943, c.pl_hp[3]);
		assertEquals(362 - 44, c.pl_mp[1]);
		// With nobody down, Raise falls on the living caster: no HP, the MP still spent.
		c.pl_atb[0] = 2000;
		c.pl_hp[0] = 5000;
		c.play(0, D, 0, D, S, 0, S);
		assertEquals(5000, c.pl_hp[0]);
		assertEquals(148 - 48, c.pl_mp[0]);
	}

	@Test
	void potionHeals500AndLeavesTheGaugeAt1800() {
		Script c = new Script();
		c.pl_atb[2] = 2000;
		c.pl_hp[2] = 1000;
		c.play(0, D, 0, D, S, 0, S);
		assertEquals(1500, c.pl_hp[2]);
		assertEquals(1800, c.pl_atb[2]);
	}

	@Test
	void hasteHastesThePickedMemberFor400Frames() {
		Script c = new Script();
		c.pl_atb[3] = 2000;
		c.play(0, D, 0, D, S, U, S);
		assertEquals(400, c.pl_heist[2]);
		assertEquals(564 - 15, c.pl_mp[3]);
		assertEquals(0, c.pl_atb[3]);
	}

	@Test
	void protectLasts500FramesAndLeavesTheCastersGaugeAt1000() {
		Script c = new Script();
		c.pl_atb[1] = 2000;
		c.play(0, D, 0, D, 0, D, S, 0, S);
		assertEquals(500, c.pl_plts[1]);
		assertEquals(362 - 12, c.pl_mp[1]);
		assertEquals(1000, c.pl_atb[1]);
	}

	/** Member 3 casts Flare; returns what the given number of hits take from the enemy. */
	static int flare(Script c, Random r, int frames, int hits) {
		c.pl_atb[3] = 2000;
		c.play(pad(frames, 0, D, 0, D, 0, D, S));
		int sum = 0;
		for (int i = 0; i < hits; i++) {
			// Two draws per hit that the damage does not use, made only to keep the twin generator
			// in step.
			roll(r, 140);
			roll(r, 160);
			// With pl_int 10 each hit is 50 plus a draw below 20.
			sum += c.pl_int[3] * 5 + roll(r, c.pl_int[3] * 2);
		}
		return sum;
	}

	@Test
	void flareHitsEachOtherFrameFor2MpWhileMpLasts() {
		Script c = new Script();
		c.pl_int[3] = 10;
		assertEquals(60000 - flare(c, seed(9), 17, 10), c.en_hp);
		assertEquals(564 - 20, c.pl_mp[3]);
		assertEquals(10, c.pl_comb);
		assertEquals(0, c.pl_act1[3]);
		int sprites = 0;
		for (int i = 0; i < 50; i++) {
			sprites += c.fla[i][0];
		}
		assertEquals(10, sprites);

		c = new Script();
		c.pl_int[3] = 1;
		// At 2 MP a hit, 5 MP buys two hits and leaves 1, and the action ends.
		c.pl_mp[3] = 5;
		assertEquals(60000 - flare(c, seed(10), 15, 2), c.en_hp);
		assertEquals(1, c.pl_mp[3]);
		assertEquals(0, c.pl_act1[3]);
	}

	@Test
	void soft2WhilePickingATargetGoesBackToTheCommands() {
		Script c = new Script();
		c.pl_atb[0] = 2000;
		c.play(0, D, S, S2);
		assertEquals(0, c.pl_cmd_type);
		assertEquals(0, c.pl_cmd);
		assertEquals(148, c.pl_mp[0]);
	}

	@Test
	void enemyHitsALivingMemberAndKnocksItBack() {
		Random r = seed(3);
		Script c = new Script();
		c.en_atb = 1990;
		c.play(0);
		// The first draw must fall below 75 for the single-hit branch traced here.
		assertTrue(roll(r, 100) < 75);
		int dmg = 400 + roll(r, 200);
		int ta = roll(r, 4);
		assertEquals(c.pl_mhp[ta] - dmg, c.pl_hp[ta]);
		assertEquals(dmg, c.effect1[0][1]);
		// 1990 reaches 2010 in the frame, and the hit takes 1200 off, leaving 810.
		assertEquals(2010 - 1200, c.en_atb);
		assertEquals(3, c.pl_x[ta]);
		assertEquals(-4, c.pl_y[ta]);
	}

	@Test
	void enemySixHitsThenFourteenAndAFinisherOnOneMember() {
		Script c = new Script();
		c.en_spd = 0;
		c.en_atb = 2001;
		c.en_act = 1;
		c.en_act1 = 18;
		c.play(new int[18]);
		int hits = 0, sum = 0;
		for (int e = 0; e < 20; e++) {
			if (c.effect1[e][0] == 1) {
				hits++;
				sum += c.effect1[e][1];
			}
		}
		assertEquals(6, hits);
		// Total party HP is the four starting maxima less the six hits recorded in effect1.
		assertEquals(5742 + 3219 + 4351 + 2943 - sum, c.pl_hp[0] + c.pl_hp[1] + c.pl_hp[2] + c.pl_hp[3]);
		assertEquals(0, c.en_act);
		assertEquals(0, c.en_atb);

		Random r = seed(11);
		c = new Script();
		c.en_spd = 0;
		c.en_atb = 2001;
		c.en_act = 2;
		c.en_act1 = 40;
		c.en_tgt = 1;
		c.play(new int[40]);
		// Fourteen hits of 100 plus a draw below 33, on top of 600, then a finisher draw below
		// 200.
		int hp = 3219 - 600 - 14 * 100;
		for (int i = 0; i < 14; i++) {
			hp -= roll(r, 33);
		}
		assertEquals(hp - roll(r, 200), c.pl_hp[1]);
		assertEquals(5742 + 4351 + 2943, c.pl_hp[0] + c.pl_hp[2] + c.pl_hp[3]);
		assertEquals(0, c.en_act);
	}

	@Test
	void enemyOpeningHitAndFinisherAreHalvedByProtect() {
		Random r = seed(2);
		Script c = new Script();
		c.en_spd = 0;
		c.en_atb = 2001;
		c.en_act = 3;
		c.en_act1 = 18;
		c.en_tgt = 0;
		c.pl_plts[0] = 100;
		c.play(new int[17]);
		// Both hits on a protected member are halved after their draws.
		int d1 = (500 + roll(r, 100)) / 2;
		int d2 = (1400 + roll(r, 400)) / 2;
		assertEquals(5742 - d1 - d2, c.pl_hp[0]);
		assertEquals(0, c.en_act);
	}

	@Test
	void holdingSoft1HealsMemberZeroButNotDuringTheFade() {
		Script c = new Script();
		c.pl_hp[0] = 1000;
		c.play(S1, S1, S1);
		// Three frames of Soft1 add 10 each, 1000 to 1030; with col at 10 the same key adds
		// nothing.
		assertEquals(1030, c.pl_hp[0]);
		c.col = 10;
		c.play(S1);
		assertEquals(1030, c.pl_hp[0]);
	}

	@Test
	void victoryPaysGilAndLevelsUpOncePerWin() {
		Script c = new Script();
		c.stage = 2;
		c.en_hp = -5;
		c.pl_wep[0] = 2;
		c.play(new int[16]);
		// A second run leaves gil and maximum HP unchanged, so the reward is paid once per win.
		assertEquals(0, c.en_hp);
		assertEquals(3000, c.pl_g);
		assertEquals(5742 + 717, c.pl_mhp[0]);
		assertEquals(5742 + 717, c.pl_hp[0]);
		assertEquals(148 + 18, c.pl_mmp[0]);
		assertEquals(59 + 8 + 4, c.pl_str[0]);
		assertEquals(33, c.pl_spd[0]);
		c.play(0, 0);
		assertEquals(3000, c.pl_g);
		assertEquals(5742 + 717, c.pl_mhp[0]);
	}

	@Test
	void shopSellsAnElixirAndTheNextWeaponToThePickedMember() {
		Script c = shop(1000);
		c.pl_hp[1] = 100;
		c.pl_mp[1] = 0;
		// From 1000 gil this buys both items for member 1 and leaves 0.
		c.play(D, S, 0, S, D, S, S2);
		assertEquals(0, c.pl_g);
		assertEquals(3219, c.pl_hp[1]);
		assertEquals(362, c.pl_mp[1]);
		assertEquals(1, c.pl_wep[1]);
		assertEquals(80, c.pl_atk[1]);
		assertEquals(10, c.st_sel2);
	}

	@Test
	void shopRefusesWhatTheGilDoesNotCover() {
		Script c = shop(300);
		c.st_sel2 = 1;
		c.play(S);
		assertEquals(300, c.pl_g);
		assertEquals(0, c.pl_wep[0]);
	}

	@Test
	void okStartsTheNextStage() {
		Script c = shop(0);
		c.play(U, S, 0);
		assertEquals(1, c.stage);
		assertEquals(100000, c.en_hp);
		assertEquals(130, c.en_atk);
		assertEquals(25, c.en_atb);
		assertEquals(0, c.col);
		assertEquals(0, c.st_cla);
		// Member 0's gauge after one frame of the new stage.
		assertEquals(32, c.pl_atb[0]);
	}

	@Test
	void bannerShowsTheNameForItsFrames() {
		Script c = new Script();
		c.pl_atb[2] = 2000;
		c.play(0, D, S);
		assertEquals("みだれうち", c.pl_info);
		// The name shows for 29 frames and thirty idle frames clear it.
		assertEquals(29, c.pl_infolen);
		c.play(new int[30]);
		assertEquals(0, c.pl_infolen);
	}
}
