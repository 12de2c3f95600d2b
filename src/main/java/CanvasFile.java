/*
 * Runs a party-versus-boss battle with charge gauges on a 480x480 canvas. main starts it, and
 * Main_Battle then loops once per frame: it reads the keypad through ssc_lib, fills the four
 * members' gauges and the enemy's gauge, picks and plays enemy attacks, applies the open command
 * menu, animates and draws every sprite, and after a win runs a shop and loads the next, stronger
 * stage. All party state sits in parallel arrays indexed 0 to 3, and pl_cmd equal to 10 means no
 * menu is open. Floating numbers come from the effect1 pool and flare sprites from the fla pool.
 * sscString and the ssc_window helpers draw the outlined text and the panels.
 */
import com.nttdocomo.opt.ui.Graphics2;
import com.nttdocomo.ui.AudioPresenter;
import com.nttdocomo.ui.Canvas;
import com.nttdocomo.ui.Font;
import com.nttdocomo.ui.Graphics;
import com.nttdocomo.ui.Image;
import com.nttdocomo.ui.MediaImage;
import com.nttdocomo.ui.MediaManager;
import com.nttdocomo.ui.MediaSound;

import java.util.Random;

class CanvasFile extends Canvas {
	// Graphics
	Image image[] = new Image[20];

	// Sound
	AudioPresenter player[] = new AudioPresenter[6];

	Font font;

	// 乱数生成
	static Random rand = new Random();

	/**
	 * Every draw in this class goes through this one context, taken when the canvas is built.
	 * Main_Battle brackets each frame between unlock(true) and lock(), so paint is never needed.
	 */
	Graphics2 g = (Graphics2) this.getGraphics();
	Master Master = new Master();
	/**
	 * main and Main_Battle both loop only while this is 0.
	 */
	public int MainRun = 0;
	/**
	 * The order here is the member index used by every pl_ array and by the screen layout: member
	 * i is drawn 8 pixels further right and 32 pixels lower than member i-1.
	 */
	String pl_name[] = { "バッツ", "レナ", "ガラフ", "リディア" };
	/**
	 * Current values, with the matching maximums beside them. Heals clamp to pl_mhp and hits clamp
	 * at 0, and an HP of 0 is the only test for a downed member.
	 */
	int pl_hp[] = { 5742, 3219, 4351, 2943 }, pl_mhp[] = { 5742, 3219, 4351, 2943 }, pl_mp[] = { 148, 362, 0, 564 }, pl_mmp[] = { 148, 362, 0, 564 };
	/**
	 * pl_atb fills toward 2000 by pl_spd per frame, and a member acts at 2000. For example, member
	 * 0 at speed 32 needs 63 frames. pl_atbmax counts down from 10 while a full gauge waits, and
	 * it drives the shrinking flash around the gauge.
	 */
	int pl_atb[] = { 0, 0, 0, 0 }, pl_atbmax[] = { 0, 0, 0, 0 }, pl_spd[] = { 32, 27, 29, 22 };
	/**
	 * pl_act1 is the action in progress (0 idle, 1 attack, 2 multi-hit, 3 cast pose, 4 party heal,
	 * 5 flare) and pl_act2 is its frame counter. Depending on the action it counts up or down.
	 */
	int pl_act1[] = { 0, 0, 0, 0 }, pl_act2[] = { 0, 0, 0, 0 };
	int pl_str[] = { 59, 33, 46, 26 }, pl_atk[] = { 62, 62, 62, 62 };
	/**
	 * pl_x and pl_y are sprite offsets from each member's home spot. pl_dmg is 1 while a knockback
	 * hop is playing, with pl_mx and pl_my as its velocity.
	 */
	int pl_x[] = { 0, 0, 0, 0 }, pl_y[] = { 0, 0, 0, 0 }, pl_dmg[] = { 0, 0, 0, 0 };
	int pl_mx[] = { 0, 0, 0, 0 }, pl_my[] = { 0, 0, 0, 0 };
	/**
	 * pl_int drives spell strength. pl_heist and pl_plts are frames left of double gauge speed and
	 * of halved enemy damage.
	 */
	int pl_int[] = { 36, 45, 28, 58 }, pl_heist[] = { 0, 0, 0, 0 };
	int pl_plts[] = { 0, 0, 0, 0 };
	/**
	 * Shop tiers for weapon, armour and shoes. pl_wep also lengthens the multi-hit and adds to
	 * strength on level-up. pl_acs is only ever 0.
	 */
	int pl_wep[] = { 0, 0, 0, 0 }, pl_arm[] = { 0, 0, 0, 0 }, pl_kut[] = { 0, 0, 0, 0 }, pl_acs[] = { 0, 0, 0, 0 };
	/**
	 * Rows are pooled slots. effect1 holds floating numbers: [0] kind (0 free, 1 white damage, 2
	 * green heal), [1] value, [2] x, [3] y, [4] rise speed, [5] floor y, [6] frames left, and only
	 * rows 0 to 19 are ever scanned. fla holds flare sprites: [0] active, [2] x, [3] y, [6]
	 * animation frame.
	 */
	int effect1[][] = new int[40][10], fla[][] = new int[50][10];
	/**
	 * pl_cmd is the member whose menu is open, or 10 for none. pl_cmd_sel is the row 0 to 4 in the
	 * command list. pl_cmd_type is 0 while choosing a command and 2 to 7 while choosing a target
	 * for one spell. pl_cmd_sel2 is that target, with 10 meaning all four. pl_cmd_main grows to 4
	 * to reveal menu rows.
	 */
	int pl_cmd = 10, pl_cmd_sel = 0, pl_cmd_sel2 = 0, pl_cmd_type = 0, pl_cmd_main = 0;
	int pl_g = 0;
	/**
	 * en_act is the running enemy move (0 none, 1 flurry, 2 chain on one target, 3 charged blow),
	 * en_act1 its frames left and en_tgt its fixed target. en_rit counts frames of enemy flicker.
	 */
	int en_atb = 0, en_rit = 0, en_act = 0, en_act1 = 0, en_tgt = 0, en_spd = 20;
	/**
	 * Combo state shared by all members: pl_comb counts hits, pl_comblen is a draining timer bar,
	 * pl_combdmg totals the damage, and pl_dmgcount is the figure on screen rolling up toward it.
	 */
	int pl_comb = 0, pl_comblen = 0, pl_combdmg = 0, pl_dmgcount = 0, pl_combatk = 0, en_hp = 60000, en_atk = 100;
	/**
	 * col is the black fade alpha after a win, which also times when the shop opens. stage selects
	 * the enemy name and stats, from 0 to 8.
	 */
	int col = 0, stage = 0;
	String pl_info = "";
	int pl_infolen = 0;
	/**
	 * Shop cursors: st_sel1 picks a member (0 to 3) or the OK row (4). st_sel2 picks an item row 0
	 * to 4, and 10 means the item list is not focused. st_cla becomes 1 once the win reward has
	 * been paid.
	 */
	int st_sel1 = 0, st_sel2 = 0, st_cla = 0;

	/**
	 * Clears both effect pools, then spins. Main_Battle returns only once MainRun is nonzero; if
	 * it goes back to 0, Main_Battle is entered again and reloads all media.
	 */
	void main() {
		int a, b;
		for (a = 0; a < 20; a++) {
			for (b = 0; b < 10; b++) {
				effect1[a][b] = 0;
			}
		}
		for (a = 0; a < 50; a++) {
			for (b = 0; b < 10; b++) {
				fla[a][b] = 0;
			}
		}
		while (true) {
			if (MainRun == 0) {
				Main_Battle();
			}
		}
	}

	/**
	 * Holds the whole battle and shop in one per-frame loop. Each pass runs in this order: input,
	 * gauges, enemy AI, menu input and spell effects, sprite drawing with player attacks, effect
	 * pools, combo display, win handling, HUD, command menu, banner, and shop. Later steps see the
	 * state changes made earlier in the same frame, including key flags set to 2 to consume a
	 * press.
	 */
	public void Main_Battle() {
		g.setFont(Font.getFont(1880162560));

		int i;

		// 画像
		try {
			// All eight loads share one try, so an exception skips the remaining slots and leaves
			// them null.
			MediaImage mediaImage;
			mediaImage = MediaManager.getImage("resource:///btlbg.jpg");
			mediaImage.use();
			image[0] = mediaImage.getImage();

			MediaImage mediaImage2;
			mediaImage2 = MediaManager.getImage("resource:///chr.gif");
			mediaImage2.use();
			image[1] = mediaImage2.getImage();

			MediaImage mediaImage3;
			mediaImage3 = MediaManager.getImage("resource:///icr.gif");
			mediaImage3.use();
			image[2] = mediaImage3.getImage();

			MediaImage mediaImage4;
			mediaImage4 = MediaManager.getImage("resource:///en1.gif");
			mediaImage4.use();
			image[3] = mediaImage4.getImage();

			MediaImage mediaImage5;
			mediaImage5 = MediaManager.getImage("resource:///wep.gif");
			mediaImage5.use();
			image[4] = mediaImage5.getImage();

			MediaImage mediaImage6;
			mediaImage6 = MediaManager.getImage("resource:///ef1.jpg");
			mediaImage6.use();
			image[5] = mediaImage6.getImage();

			MediaImage mediaImage7;
			mediaImage7 = MediaManager.getImage("resource:///kage.gif");
			mediaImage7.use();
			image[6] = mediaImage7.getImage();

			MediaImage mediaImage8;
			mediaImage8 = MediaManager.getImage("resource:///4.jpg");
			mediaImage8.use();
			image[7] = mediaImage8.getImage();

		} catch (Exception e) {
		}

		// サウンド
		for (i = 0; i < 2; i++) {
			// Loads 0.mld and 1.mld into presenters 0 and 1, each in its own try.
			try {
				MediaSound mediaSound;
				mediaSound = MediaManager.getSound("resource:///" + i + ".mld");
				mediaSound.use();
				player[i] = AudioPresenter.getAudioPresenter(i);
				player[i].setSound(mediaSound);
			} catch (Exception e) {
			}
		}

		// 音声の音量調節
		player[0].setAttribute(4, 40);
		player[1].setAttribute(4, 80);

		// 音声再生
		player[0].play();

		// tmp wraps through 0 to 2 on the same keys that move the menus, and t_cou restarts at 0
		// on those keys and stays at 7 otherwise.
		int tmp = 0, t_cou = 7;
		int e;
		while (MainRun == 0) {
			// Ends the previous frame and starts a new one before the wait. ssc_key then gets the
			// keypad state before any ssc_lib key field is read this frame.
			g.unlock(true);
			g.lock();
			ssc_lib.ssc_wait(70);

			ssc_lib.ssc_key(this.getKeypadState());

			if (ssc_lib.k_u == 1) {
				tmp--;
				t_cou = 0;
			}
			if (ssc_lib.k_d == 1) {
				tmp++;
				t_cou = 0;
			}
			if (tmp < 0) {
				tmp = 2;
			}
			if (tmp > 2) {
				tmp = 0;
			}
			t_cou++;
			if (t_cou > 6) {
				t_cou = 7;
			}

			// Gauges freeze once the enemy is dead.
			if (en_hp != 0) {
				for (i = 0; i < 4; i++) {
					if (pl_plts[i] > 0) {
						pl_plts[i]--;
					}

					// HPが1以上なら
					if (pl_hp[i] > 0) {
						// ATBが2000以上で行動中以外なら
						if (pl_atb[i] >= 2000 && pl_act1[i] == 0) {
							// A full gauge is pinned at exactly 2000 because other code tests
							// equality with 2000 to find ready members. If no menu is open, this
							// member's menu opens; otherwise the member waits until the menu
							// passes on.
							pl_atb[i] = 2000;
							pl_atbmax[i]--;
							if (pl_atbmax[i] < 0) {
								pl_atbmax[i] = 0;
							}
							if (pl_cmd == 10) {
								pl_cmd = i;
								pl_cmd_sel = 0;
								pl_cmd_main = 0;
								if (pl_atbmax[i] < 0) {
									pl_atbmax[i] = 0;
								}
							}
						}
						// ATBが2000未満もしくは行動中なら
						else {
							// 行動中以外なら速度足し算
							if (pl_act1[i] == 0) {
								// While hasted the speed is added twice per frame, so member 0
								// fills in 32 frames instead of 63.
								if (pl_heist[i] > 0) {
									pl_heist[i]--;
									pl_atb[i] += pl_spd[i];

								}
								pl_atb[i] += pl_spd[i];
							}
							// Re-arms the ready flash for the next time the gauge fills.
							pl_atbmax[i] = 10;
						}
					}
					// HPが0以下なら
					else {
						// A downed member loses all charge, and an open menu of theirs is closed
						// so it cannot act.
						pl_atb[i] = 0;
						// 選択中解除
						if (pl_cmd == i) {
							pl_cmd = 10;
							pl_cmd_sel = 0;
							pl_cmd_main = 0;
						}
					}
				}
			}

			// Counts frames since the menu opened, capped at 4. The menu drawing reveals rows at
			// values above 0, 2 and 3.
			pl_cmd_main++;
			if (pl_cmd_main > 4) {
				pl_cmd_main = 4;
			}
			// The enemy gauge keeps filling during a multi-frame move too, but a new move is
			// chosen only while en_act is 0.
			if (en_hp > 0) {
				en_atb += en_spd;
			}
			if (en_atb > 2000) {
				if (en_act == 0) {
					en_rit = 3;
					// The unsigned shift clears the sign bit, so the remainder is 0 to 99. Rolls 0
					// to 74 give a normal hit (75%), 75 to 77 a heavy hit (3%), 78 to 85 a flurry
					// (8%), 86 to 93 a chain (8%), and 94 to 99 a charged blow (6%).
					int rd = (rand.nextInt() >>> 1) % 100;

					if (rd < 75) {
						// A normal hit costs only 1200 of the gauge, so the next move comes
						// sooner. At en_atk 100 it deals 400 plus 0 to 199.
						en_atb -= 1200;
						int dmg = (en_atk * 4) + ((rand.nextInt() >>> 1) % (en_atk * 2));
						// Tries up to eight random members and stops at the first living one. If
						// all eight picks land on downed members, the last pick is hit anyway.
						int ta = 0;
						for (i = 0; i < 8; i++) {
							ta = (rand.nextInt() >>> 1) % 4;
							if (pl_hp[ta] > 0) {
								break;
							}
						}
						if (pl_plts[ta] > 0) {
							dmg = dmg / 2;
						}

						pl_hp[ta] -= dmg;
						if (pl_hp[ta] < 0) {
							pl_hp[ta] = 0;
						}
						// Starts a knockback hop and queues a damage number over the target. For
						// target 2 the number starts at x 402 plus its offset.
						pl_dmg[ta] = 1;
						pl_mx[ta] = 3;
						pl_my[ta] = -4;
						// Takes the first free slot. With all 20 busy the number is not shown, but
						// the damage has already been applied.
						for (e = 0; e < 20; e++) {
							if (effect1[e][0] == 0) {
								effect1[e][0] = 1;
								effect1[e][1] = dmg;
								effect1[e][2] = 370 + (ta * 16) + pl_x[ta];
								effect1[e][3] = 240 + (ta * 32) + pl_y[ta];
								effect1[e][4] = 6;
								effect1[e][5] = 240 + (ta * 32) + pl_y[ta];
								effect1[e][6] = 35;
								break;
							}
						}
					} else if (rd < 78) {
						en_atb -= 1800;
						// Heavy hit: at en_atk 100 it deals 800 plus 0 to 299, and it costs 1800
						// of the gauge.
						int dmg = (en_atk * 8) + ((rand.nextInt() >>> 1) % (en_atk * 3));
						int ta = 0;
						for (i = 0; i < 8; i++) {
							ta = (rand.nextInt() >>> 1) % 4;
							if (pl_hp[ta] > 0) {
								break;
							}
						}
						if (pl_plts[ta] > 0) {
							dmg = dmg / 2;
						}
						pl_hp[ta] -= dmg;
						if (pl_hp[ta] < 0) {
							pl_hp[ta] = 0;
						}
						pl_dmg[ta] = 1;
						pl_mx[ta] = 10;
						pl_my[ta] = -9;
						for (e = 0; e < 20; e++) {
							if (effect1[e][0] == 0) {
								effect1[e][0] = 1;
								effect1[e][1] = dmg;
								effect1[e][2] = 370 + (ta * 16) + pl_x[ta];
								effect1[e][3] = 240 + (ta * 32) + pl_y[ta];
								effect1[e][4] = 6;
								effect1[e][5] = 240 + (ta * 32) + pl_y[ta];
								effect1[e][6] = 35;
								break;
							}
						}
					} else if (rd < 86) {
						// Flurry: hits land when en_act1 mod 3 is 1, so with 18 frames that is at
						// 16, 13, 10, 7, 4 and 1, six hits on random members. The gauge resets
						// when the count runs out.
						en_act = 1;
						en_act1 = 18;
					} else if (rd < 94) {
						// Chain on one member: the mod-3 test is already true at 40, on the same
						// frame, so 14 small hits land at 40, 37 and on down to 1, followed by a
						// finisher when the count reaches 0.
						en_act = 2;
						en_act1 = 40;
						for (i = 0; i < 8; i++) {
							en_tgt = (rand.nextInt() >>> 1) % 4;
							if (pl_hp[en_tgt] > 0) {
								break;
							}
						}
					} else if (rd < 100) {
						// Charged blow: one hit lands on the frame it is chosen, since en_act1 is
						// still 18. A second, much larger hit lands 17 frames later, when the
						// count reaches 1.
						en_act = 3;
						en_act1 = 18;
						for (i = 0; i < 8; i++) {
							en_tgt = (rand.nextInt() >>> 1) % 4;
							if (pl_hp[en_tgt] > 0) {
								break;
							}
						}
					}
				}

				if (en_act == 1) {
					if (en_act1 % 3 == 1) {
						// Each flurry hit deals en_atk plus up to half en_atk, for example 100 to
						// 149 at en_atk 100.
						int dmg = en_atk + ((rand.nextInt() >>> 1) % (en_atk / 2));
						int ta = 0;
						for (i = 0; i < 8; i++) {
							ta = (rand.nextInt() >>> 1) % 4;
							if (pl_hp[ta] > 0) {
								break;
							}
						}
						if (pl_plts[ta] > 0) {
							dmg = dmg / 2;
						}
						pl_hp[ta] -= dmg;
						if (pl_hp[ta] < 0) {
							pl_hp[ta] = 0;
						}
						pl_dmg[ta] = 1;
						pl_mx[ta] = 3;
						pl_my[ta] = -3;
						for (e = 0; e < 20; e++) {
							if (effect1[e][0] == 0) {
								effect1[e][0] = 1;
								effect1[e][1] = dmg;
								effect1[e][2] = 370 + (ta * 16) + pl_x[ta];
								effect1[e][3] = 240 + (ta * 32) + pl_y[ta];
								effect1[e][4] = 6;
								effect1[e][5] = 240 + (ta * 32) + pl_y[ta];
								effect1[e][6] = 35;
								break;
							}
						}
					}

					en_act1--;
					if (en_act1 < 1) {
						en_act = 0;
						en_atb = 0;
					}
				}

				if (en_act == 2) {
					if (en_act1 % 3 == 1) {
						int dmg = en_atk + ((rand.nextInt() >>> 1) % (en_atk / 3));
						int ta = en_tgt;

						if (pl_plts[ta] > 0) {
							dmg = dmg / 2;
						}
						pl_hp[ta] -= dmg;
						if (pl_hp[ta] < 0) {
							pl_hp[ta] = 0;
						}
						pl_dmg[ta] = 1;
						pl_mx[ta] = 1;
						pl_my[ta] = -3;
						for (e = 0; e < 20; e++) {
							if (effect1[e][0] == 0) {
								effect1[e][0] = 1;
								effect1[e][1] = dmg;
								effect1[e][2] = 370 + (ta * 16) + pl_x[ta];
								effect1[e][3] = 240 + (ta * 32) + pl_y[ta];
								effect1[e][4] = 6;
								effect1[e][5] = 240 + (ta * 32) + pl_y[ta];
								effect1[e][6] = 35;
								break;
							}
						}
					}

					en_act1--;
					if (en_act1 < 1) {
						en_act = 0;
						en_atb = 0;
						// Chain finisher: 6 times en_atk plus up to 2 times en_atk, with a bigger
						// knockback. The small hits before it use en_atk/3 as the random range.
						int dmg = (en_atk * 6) + ((rand.nextInt() >>> 1) % (en_atk * 2));
						int ta = en_tgt;

						if (pl_plts[ta] > 0) {
							dmg = dmg / 2;
						}
						pl_hp[ta] -= dmg;
						if (pl_hp[ta] < 0) {
							pl_hp[ta] = 0;
						}
						pl_dmg[ta] = 1;
						pl_mx[ta] = 17;
						pl_my[ta] = -11;
						for (e = 0; e < 20; e++) {
							if (effect1[e][0] == 0) {
								effect1[e][0] = 1;
								effect1[e][1] = dmg;
								effect1[e][2] = 370 + (ta * 16) + pl_x[ta];
								effect1[e][3] = 240 + (ta * 32) + pl_y[ta];
								effect1[e][4] = 6;
								effect1[e][5] = 240 + (ta * 32) + pl_y[ta];
								effect1[e][6] = 35;
								break;
							}
						}
					}
				}

				if (en_act == 3) {
					if (en_act1 == 18) {
						int dmg = (en_atk * 5) + ((rand.nextInt() >>> 1) % en_atk);
						int ta = en_tgt;

						if (pl_plts[ta] > 0) {
							dmg = dmg / 2;
						}
						pl_hp[ta] -= dmg;
						if (pl_hp[ta] < 0) {
							pl_hp[ta] = 0;
						}
						pl_dmg[ta] = 1;
						pl_mx[ta] = -1;
						pl_my[ta] = -16;
						for (e = 0; e < 20; e++) {
							if (effect1[e][0] == 0) {
								effect1[e][0] = 1;
								effect1[e][1] = dmg;
								effect1[e][2] = 370 + (ta * 16) + pl_x[ta];
								effect1[e][3] = 240 + (ta * 32) + pl_y[ta];
								effect1[e][4] = 6;
								effect1[e][5] = 240 + (ta * 32) + pl_y[ta];
								effect1[e][6] = 35;
								break;
							}
						}
					}

					en_act1--;
					if (en_act1 == 1) {
						en_act = 0;
						en_atb = 0;
						// The largest enemy hit: 14 times en_atk plus up to 4 times en_atk, for
						// example 1400 to 1799 at en_atk 100, and it knocks the member down and to
						// the right.
						int dmg = (en_atk * 14) + ((rand.nextInt() >>> 1) % (en_atk * 4));
						int ta = en_tgt;

						if (pl_plts[ta] > 0) {
							dmg = dmg / 2;
						}
						pl_hp[ta] -= dmg;
						if (pl_hp[ta] < 0) {
							pl_hp[ta] = 0;
						}
						pl_dmg[ta] = 1;
						pl_mx[ta] = 30;
						pl_my[ta] = 10;
						for (e = 0; e < 20; e++) {
							if (effect1[e][0] == 0) {
								effect1[e][0] = 1;
								effect1[e][1] = dmg;
								effect1[e][2] = 370 + (ta * 16) + pl_x[ta];
								effect1[e][3] = 240 + (ta * 32) + pl_y[ta];
								effect1[e][4] = 6;
								effect1[e][5] = 240 + (ta * 32) + pl_y[ta];
								effect1[e][6] = 35;
								break;
							}
						}
					}
				}
			}
			if (pl_cmd != 10) {
				// Applies a confirm on the command list. Row 0 attacks for everyone. Row 1 is the
				// multi-hit for member 2 and a heal target choice for the others. Row 2 gives a
				// revive, full revive, potion or haste choice. Row 3 is protect for member 1 or
				// flare for member 3.
				if (pl_cmd_type == 0) {
					// 行動
					if (ssc_lib.k_s == 1) {
						// 攻撃
						if (pl_cmd_sel == 0) {
							// The gauge stays at 2000 during the attack, but the nonzero action
							// keeps the member from being offered again. The scan then hands the
							// menu to the highest-indexed other member that is ready and idle, or
							// leaves it closed.
							pl_act1[pl_cmd] = 1;
							pl_act2[pl_cmd] = 0;
							pl_cmd = 10;
							for (i = 0; i < 4; i++) {
								if (pl_atb[i] == 2000 && pl_act1[i] == 0) {
									pl_cmd = i;
									pl_cmd_sel = 0;
									pl_cmd_main = 0;
								}
							}
						}
						// みだれうち
						if (pl_cmd == 2 && pl_cmd_sel == 1) {
							pl_act1[pl_cmd] = 2;
							pl_act2[pl_cmd] = 0;
							pl_cmd = 10;
							pl_info = "みだれうち";
							pl_infolen = 30;
							for (i = 0; i < 4; i++) {
								if (pl_atb[i] == 2000 && pl_act1[i] == 0) {
									pl_cmd = i;
									pl_cmd_sel = 0;
									pl_cmd_main = 0;
								}
							}
						}
						// ケアルガ
						if ((pl_cmd == 0 || pl_cmd == 1 || pl_cmd == 3) && pl_cmd_sel == 1) {
							// Only switches into target mode. Setting the flag to 2 stops the
							// spell-confirm block further down from also firing on this same
							// press.
							pl_cmd_type = 2;
							pl_cmd_sel2 = pl_cmd;
							ssc_lib.k_s = 2;
						}
						// Revive targets start on the first downed member, or on the caster if
						// none is down.
						if (pl_cmd == 0 && pl_cmd_sel == 2) {
							pl_cmd_type = 3;
							pl_cmd_sel2 = pl_cmd;
							for (i = 0; i < 4; i++) {
								if (pl_hp[i] == 0) {
									pl_cmd_sel2 = i;
									break;
								}
							}
							ssc_lib.k_s = 2;
						}
						if (pl_cmd == 1 && pl_cmd_sel == 2) {
							pl_cmd_type = 4;
							pl_cmd_sel2 = pl_cmd;
							for (i = 0; i < 4; i++) {
								if (pl_hp[i] == 0) {
									pl_cmd_sel2 = i;
									break;
								}
							}
							ssc_lib.k_s = 2;
						}
						if (pl_cmd == 2 && pl_cmd_sel == 2) {
							pl_cmd_type = 5;
							pl_cmd_sel2 = pl_cmd;
							ssc_lib.k_s = 2;
						}
						if (pl_cmd == 3 && pl_cmd_sel == 2) {
							pl_cmd_type = 6;
							pl_cmd_sel2 = pl_cmd;
							ssc_lib.k_s = 2;
						}
						if (pl_cmd == 1 && pl_cmd_sel == 3) {
							pl_cmd_type = 7;
							pl_cmd_sel2 = pl_cmd;
							ssc_lib.k_s = 2;
						}
						// フレア
						if (pl_cmd == 3 && pl_cmd_sel == 3) {
							// Flare starts at once without a target. Its frame count is 10 plus
							// intelligence, so intelligence sets how many bolts are fired; see the
							// flare animation.
							pl_act1[pl_cmd] = 5;
							pl_act2[pl_cmd] = 10 + pl_int[pl_cmd];
							pl_cmd = 10;
							pl_info = "フレア";
							pl_infolen = 50;
							for (i = 0; i < 4; i++) {
								if (pl_atb[i] == 2000 && pl_act1[i] == 0) {
									pl_cmd = i;
									pl_cmd_sel = 0;
									pl_cmd_main = 0;
								}
							}
						}
					}
				}

				if (pl_cmd_type >= 2) {
					// Only the heal target list accepts this key, and it selects all four members
					// (10). Stepping up or down from 10 wraps to 0, because 9 and 11 both fail the
					// range checks.
					if (ssc_lib.k_r == 1 && pl_cmd_type == 2) {
						pl_cmd_sel2 = 10;
					}
					if (ssc_lib.k_u == 1) {
						pl_cmd_sel2--;
						if (pl_cmd_sel2 < 0) {
							pl_cmd_sel2 = 3;
						}
						if (pl_cmd_sel2 > 3) {
							pl_cmd_sel2 = 0;
						}
					}
					if (ssc_lib.k_d == 1) {
						pl_cmd_sel2++;
						if (pl_cmd_sel2 < 0) {
							pl_cmd_sel2 = 3;
						}
						if (pl_cmd_sel2 > 3) {
							pl_cmd_sel2 = 0;
						}
					}
					// Backs out to the command list. The confirm key is not consumed here, so the
					// same frame can still run the spell-confirm block below.
					if (ssc_lib.k_s2 == 1) {
						pl_cmd_type = 0;
						tmp = 1;
						// Marks the press as handled so the command list below does not also pass
						// the menu on.
						ssc_lib.k_s2 = 2;
					}
				}

				if (pl_cmd_type == 0) {
					// Passes the menu to the next member that is ready and idle, wrapping from 3
					// to 0. After four steps with no match it comes back to the same member.
					if (ssc_lib.k_s2 == 1) {
						for (i = 0; i < 4; i++) {
							pl_cmd++;
							pl_cmd_sel = 0;
							pl_cmd_main = 0;
							if (pl_cmd == 4) {
								pl_cmd = 0;
							}
							if (pl_atb[pl_cmd] == 2000 && pl_act1[pl_cmd] == 0) {
								break;
							}
						}
					}

					// Members 0 and 2 have no row 3, so the cursor skips it both ways: up from 4
					// lands on 2 and down from 2 lands on 4. The checks after this wrap rows 0 to
					// 4.
					if (pl_cmd == 0 || pl_cmd == 2) {
						if (ssc_lib.k_u == 1) {
							pl_cmd_sel--;
							if (pl_cmd_sel == 3) {
								pl_cmd_sel = 2;
							}
						}
						if (ssc_lib.k_d == 1) {
							pl_cmd_sel++;
							if (pl_cmd_sel == 3) {
								pl_cmd_sel = 4;
							}
						}
					} else {
						if (ssc_lib.k_u == 1) {
							pl_cmd_sel--;
						}
						if (ssc_lib.k_d == 1) {
							pl_cmd_sel++;
						}

					}

					if (pl_cmd_sel > 4) {
						pl_cmd_sel = 0;
					}
					if (pl_cmd_sel < 0) {
						pl_cmd_sel = 4;
					}
				}
				// Confirms the chosen target. Each spell runs only if the caster has the MP for
				// it, and otherwise the press does nothing and the menu stays open. On success the
				// menu closes and the gauge is spent or partly kept, depending on the spell.
				if (ssc_lib.k_s == 1) {
					if (pl_cmd_type == 2 && pl_mp[pl_cmd] >= 31) {
						if (pl_cmd_sel2 != 10) {
							// Single heal: 80 times intelligence plus up to 20 times. Member 1
							// with intelligence 45 heals 3600 to 4499, capped at max HP. A downed
							// target gets 0.
							int hl = pl_int[pl_cmd] * 80 + ((rand.nextInt() >>> 1) % (pl_int[pl_cmd] * 20));
							if (pl_hp[pl_cmd_sel2] == 0) {
								hl = 0;
							}
							pl_hp[pl_cmd_sel2] += hl;
							if (pl_hp[pl_cmd_sel2] > pl_mhp[pl_cmd_sel2]) {
								pl_hp[pl_cmd_sel2] = pl_mhp[pl_cmd_sel2];
							}
							for (e = 0; e < 20; e++) {
								if (effect1[e][0] == 0) {
									effect1[e][0] = 2;
									effect1[e][1] = hl;
									effect1[e][2] = 370 + (pl_cmd_sel2 * 16) + pl_x[pl_cmd_sel2];
									effect1[e][3] = 240 + (pl_cmd_sel2 * 32) + pl_y[pl_cmd_sel2];
									effect1[e][4] = 6;
									effect1[e][5] = 240 + (pl_cmd_sel2 * 32) + pl_y[pl_cmd_sel2];
									effect1[e][6] = 35;
									break;
								}
							}
							pl_act1[pl_cmd] = 3;
							pl_act2[pl_cmd] = 3;
							pl_info = "ケアルガ";
							pl_infolen = 20;
						}
						// Heal on all four charges the same 31 MP but only starts a 60-frame cast.
						// The actual heal, at half strength, happens in the party-heal animation.
						if (pl_cmd_sel2 == 10) {
							pl_act1[pl_cmd] = 4;
							pl_act2[pl_cmd] = 60;
						}

						pl_mp[pl_cmd] -= 31; // ＭＰ消費
						pl_atb[pl_cmd] = 0; // ＡＴＢ消費
						pl_cmd = 10;
						pl_cmd_type = 0;
						pl_cmd_sel = 0;
					}
					if (pl_cmd_type == 3 && pl_mp[pl_cmd] >= 24) {
						// Revive restores a quarter of max HP only to a downed target. A living
						// target gets 0, and the 24 MP is spent anyway.
						int hl = pl_mhp[pl_cmd_sel2] / 4;
						if (pl_hp[pl_cmd_sel2] != 0) {
							hl = 0;
						}
						pl_hp[pl_cmd_sel2] += hl;
						if (pl_hp[pl_cmd_sel2] > pl_mhp[pl_cmd_sel2]) {
							pl_hp[pl_cmd_sel2] = pl_mhp[pl_cmd_sel2];
						}
						for (e = 0; e < 20; e++) {
							if (effect1[e][0] == 0) {
								effect1[e][0] = 2;
								effect1[e][1] = hl;
								effect1[e][2] = 370 + (pl_cmd_sel2 * 16) + pl_x[pl_cmd_sel2];
								effect1[e][3] = 240 + (pl_cmd_sel2 * 32) + pl_y[pl_cmd_sel2];
								effect1[e][4] = 6;
								effect1[e][5] = 240 + (pl_cmd_sel2 * 32) + pl_y[pl_cmd_sel2];
								effect1[e][6] = 35;
								break;
							}
						}
						pl_act1[pl_cmd] = 3;
						pl_act2[pl_cmd] = 3;

						pl_info = "レイズ";
						pl_infolen = 20;

						pl_mp[pl_cmd] -= 24; // ＭＰ消費
						pl_atb[pl_cmd] = 0; // ＡＴＢ消費
						pl_cmd = 10;
						pl_cmd_type = 0;
						pl_cmd_sel = 0;
					}
					if (pl_cmd_type == 4 && pl_mp[pl_cmd] >= 44) {
						int hl = pl_mhp[pl_cmd_sel2];
						if (pl_hp[pl_cmd_sel2] != 0) {
							hl = 0;
						}
						pl_hp[pl_cmd_sel2] += hl;
						if (pl_hp[pl_cmd_sel2] > pl_mhp[pl_cmd_sel2]) {
							pl_hp[pl_cmd_sel2] = pl_mhp[pl_cmd_sel2];
						}
						for (e = 0; e < 20; e++) {
							if (effect1[e][0] == 0) {
								effect1[e][0] = 2;
								effect1[e][1] = hl;
								effect1[e][2] = 370 + (pl_cmd_sel2 * 16) + pl_x[pl_cmd_sel2];
								effect1[e][3] = 240 + (pl_cmd_sel2 * 32) + pl_y[pl_cmd_sel2];
								effect1[e][4] = 6;
								effect1[e][5] = 240 + (pl_cmd_sel2 * 32) + pl_y[pl_cmd_sel2];
								effect1[e][6] = 35;
								break;
							}
						}
						pl_act1[pl_cmd] = 3;
						pl_act2[pl_cmd] = 3;

						pl_info = "アレイズ";
						pl_infolen = 20;

						pl_mp[pl_cmd] -= 44; // ＭＰ消費
						pl_atb[pl_cmd] = 0; // ＡＴＢ消費
						pl_cmd = 10;
						pl_cmd_type = 0;
						pl_cmd_sel = 0;
					}

					// Potion needs no MP and leaves the gauge at 1800, so the user's next turn
					// comes after only 200 more charge.
					if (pl_cmd_type == 5) {
						int hl = 500;
						if (pl_hp[pl_cmd_sel2] == 0) {
							hl = 0;
						}
						pl_hp[pl_cmd_sel2] += hl;
						if (pl_hp[pl_cmd_sel2] > pl_mhp[pl_cmd_sel2]) {
							pl_hp[pl_cmd_sel2] = pl_mhp[pl_cmd_sel2];
						}
						for (e = 0; e < 20; e++) {
							if (effect1[e][0] == 0) {
								effect1[e][0] = 2;
								effect1[e][1] = hl;
								effect1[e][2] = 370 + (pl_cmd_sel2 * 16) + pl_x[pl_cmd_sel2];
								effect1[e][3] = 240 + (pl_cmd_sel2 * 32) + pl_y[pl_cmd_sel2];
								effect1[e][4] = 6;
								effect1[e][5] = 240 + (pl_cmd_sel2 * 32) + pl_y[pl_cmd_sel2];
								effect1[e][6] = 35;
								break;
							}
						}
						pl_act1[pl_cmd] = 3;
						pl_act2[pl_cmd] = 3;
						pl_info = "ポーション";
						pl_infolen = 20;
						pl_atb[pl_cmd] = 1800;
						pl_cmd = 10;
						pl_cmd_type = 0;
						pl_cmd_sel = 0;
					}
					// Haste lasts 400 frames of gauge filling, and protect lasts 500 frames.
					// Protect leaves the caster's gauge at 1000.
					if (pl_cmd_type == 6 && pl_mp[pl_cmd] >= 15) {
						pl_heist[pl_cmd_sel2] = 400;
						pl_act1[pl_cmd] = 3;
						pl_act2[pl_cmd] = 3;
						pl_info = "ヘイスト";
						pl_infolen = 20;
						pl_mp[pl_cmd] -= 15; // ＭＰ消費
						pl_atb[pl_cmd] = 0; // ＡＴＢ消費
						pl_cmd = 10;
						pl_cmd_type = 0;
						pl_cmd_sel = 0;
					}
					if (pl_cmd_type == 7 && pl_mp[pl_cmd] >= 12) {
						pl_plts[pl_cmd_sel2] = 500;
						pl_act1[pl_cmd] = 3;
						pl_act2[pl_cmd] = 3;
						pl_info = "プロテス";
						pl_infolen = 20;
						pl_mp[pl_cmd] -= 12; // ＭＰ消費
						pl_atb[pl_cmd] = 1000; // ＡＴＢ消費
						pl_cmd = 10;
						pl_cmd_type = 0;
						pl_cmd_sel = 0;
					}
				}
			}
			// Background rows 0 to 335 are stretched to 400 pixels, and the enemy is drawn at
			// double size.
			g.setColor(Graphics.getColorOfRGB(0, 0, 0));
			g.fillRect(0, 0, 480, 480);
			g.drawScaledImage(image[0], 0, 0, 480, 400, 0, 0, 480, 336);
			g.drawScaledImage(image[3], 20, 80, 256, 256, 0, 0, 128, 128);
			// For three frames after an enemy move, the enemy is drawn a second time in render
			// mode 1 on the first and third frames, making it flicker.
			if (en_rit > 0) {
				if (en_rit == 1 || en_rit == 3) {
					g.setRenderMode(1, 255, 255);
					g.drawScaledImage(image[3], 20, 80, 256, 256, 0, 0, 128, 128);
					g.setRenderMode(0, 255, 255);
				}
				en_rit--;
			}
			for (i = 0; i < 4; i++) {
				g.setRenderMode(2, 80, 255);
				g.drawScaledImage(image[6], 376 + pl_x[i] + i * 8, 228 + i * 32, 32, 16, 0, 0, 32, 16);
				g.setRenderMode(0, 255, 255);
				// Keeps offsets from drifting past 100 pixels left of home.
				if (pl_x[i] < -100) {
					pl_x[i] = -100;
				}
				// While a hop plays, the member shows the hurt frame. Velocity adds each frame and
				// the fall speed grows by 1. Passing 40 pixels right reverses the sideways speed
				// at a third, so 10 becomes -3. The hop ends once pl_y goes below 0 onscreen
				// (value above 0).
				if (pl_dmg[i] != 0) {
					g.drawScaledImage(image[1], 360 + pl_x[i] + i * 8, 180 + pl_y[i] + i * 32, 64, 64, 64, i * 32, 32, 32);
					pl_x[i] += pl_mx[i];
					pl_y[i] += pl_my[i];
					pl_my[i]++;
					if (pl_x[i] > 40) {
						pl_x[i] = 40;
						pl_mx[i] = (pl_mx[i] * -1) / 3;
					}
					if (pl_y[i] > 0) {
						pl_y[i] = 0;
						pl_dmg[i] = 0;
						pl_mx[i] = 0;
						pl_my[i] = 0;
					}
				} else if (pl_hp[i] > 0) {
					// Attack runs frames 0 to 10. Frames 1 to 3 lunge left and up, frame 3 deals
					// the damage, frames 4 to 9 drop back down, and frame 10 makes the member idle
					// with the gauge at 800. The hit flash shows on frames 3 to 7.
					if (pl_act1[i] == 1) {
						if (pl_act2[i] == 0) {
							g.drawScaledImage(image[4], 375 + pl_x[i] + i * 8, 180 + pl_y[i] + i * 32, 64, 64, 0, 0, 32, 32);
							g.drawScaledImage(image[1], 360 + pl_x[i] + i * 8, 180 + pl_y[i] + i * 32, 48, 64, 0, i * 32, 24, 32);
						}
						if (pl_act2[i] == 1) {
							pl_x[i] -= 8;
							pl_y[i] -= 8;
							g.drawScaledImage(image[4], pl_x[i] + 375 + i * 8, 180 + pl_y[i] + i * 32, 64, 64, 0, 0, 32, 32);
							g.drawScaledImage(image[1], pl_x[i] + 360 + i * 8, 180 + pl_y[i] + i * 32, 48, 64, 0, i * 32, 24, 32);
						}
						if (pl_act2[i] == 2) {
							pl_x[i] -= 8;
							pl_y[i] -= 4;
							g.drawScaledImage(image[4], pl_x[i] + 360 + 8 + i * 8, 180 + pl_y[i] + i * 32, 64, 64, 32, 0, 32, 32);
							g.drawScaledImage(image[1], pl_x[i] + 360 + i * 8, 180 + pl_y[i] + i * 32, 48, 64, 0, i * 32, 24, 32);
						}
						if (pl_act2[i] == 3) {
							pl_x[i] -= 8;
							pl_y[i] -= 0;
							g.drawScaledImage(image[4], pl_x[i] + 360 + (-26) + i * 8, pl_y[i] + 179 + i * 32, 64, 64, 64, 0, 32, 32);
							g.drawScaledImage(image[1], pl_x[i] + 360 + i * 8, 180 + pl_y[i] + i * 32, 48, 64, 0, i * 32, 24, 32);

							int m;
							// Member 0: 62*5 + 59*4 + 59*62 = 4204, then a random 0 to 699 from
							// m/6.
							m = pl_atk[i] * 5 + pl_str[i] * 4 + (pl_str[i] * pl_atk[i]);
							m += (rand.nextInt() >>> 1) % (m / 6);
							// Past four combo hits each hit grows by comb/20. For example, at 6
							// hits it gains 30%.
							if (pl_comb > 4) {
								m += (m * pl_comb / 20);
							}
							for (e = 0; e < 20; e++) {
								if (effect1[e][0] == 0) {
									effect1[e][0] = 1;
									effect1[e][1] = m;
									effect1[e][2] = 110;
									effect1[e][3] = 300;
									effect1[e][4] = 6;
									effect1[e][5] = 300;
									effect1[e][6] = 35;
									break;
								}
							}
							// pl_dmgcount restarts from the old total so the display rolls up from
							// there. Each hit adds 40 frames to the combo bar.
							pl_dmgcount = pl_combdmg;
							pl_combdmg += m;
							pl_comb++;
							pl_comblen += 40;
							pl_combatk = m;
							en_hp -= m;
						}
						if (pl_act2[i] == 4) {
							pl_x[i] -= 4;
							pl_y[i] += 4;
							g.drawScaledImage(image[4], pl_x[i] + 360 + (-40) + i * 8, 186 + pl_y[i] + i * 32, 64, 64, 96, 0, 32, 32);
							g.drawScaledImage(image[1], pl_x[i] + 360 + i * 8, 180 + pl_y[i] + i * 32, 48, 64, 0, i * 32, 24, 32);
						}
						if (pl_act2[i] >= 5 && pl_act2[i] <= 9) {
							pl_y[i] += 8;
							if (pl_y[i] > 0) {
								pl_y[i] = 0;
							}
							g.drawScaledImage(image[4], pl_x[i] + 360 + (-40) + i * 8, 186 + pl_y[i] + i * 32, 64, 64, 96, 0, 32, 32);
							g.drawScaledImage(image[1], pl_x[i] + 360 + i * 8, 180 + pl_y[i] + i * 32, 48, 64, 0, i * 32, 24, 32);
						}
						if (pl_act2[i] == 10) {
							g.drawScaledImage(image[4], pl_x[i] + 360 + (-40) + i * 8, 186 + pl_y[i] + i * 32, 64, 64, 96, 0, 32, 32);
							g.drawScaledImage(image[1], pl_x[i] + 360 + i * 8, 180 + pl_y[i] + i * 32, 48, 64, 0, i * 32, 24, 32);
							pl_act1[i] = 0;
							pl_atb[i] = 800;
						}
						if (pl_act2[i] > 2 && pl_act2[i] < 8) {
							g.setRenderMode(1, 230, 255);
							g.drawScaledImage(image[5], 100, 160, 116, 116, 0, 0, 116, 116);
							g.setRenderMode(0, 255, 255);
						}
						pl_act2[i]++;
					} else if (pl_act1[i] == 2) {
						// The multi-hit repeats a 6-frame version of the attack, with damage on
						// phase 3 and the flash only on phase 3.
						if (pl_act2[i] % 6 == 0) {
							g.drawScaledImage(image[4], 375 + pl_x[i] + i * 8, 180 + pl_y[i] + i * 32, 64, 64, 0, 0, 32, 32);
							g.drawScaledImage(image[1], 360 + pl_x[i] + i * 8, 180 + pl_y[i] + i * 32, 48, 64, 0, i * 32, 24, 32);
						}
						if (pl_act2[i] % 6 == 1) {
							pl_x[i] -= 8;
							pl_y[i] -= 8;
							g.drawScaledImage(image[4], 375 + pl_x[i] + i * 8, 180 + pl_y[i] + i * 32, 64, 64, 0, 0, 32, 32);
							g.drawScaledImage(image[1], 360 + pl_x[i] + i * 8, 180 + pl_y[i] + i * 32, 48, 64, 0, i * 32, 24, 32);
						}
						if (pl_act2[i] % 6 == 2) {
							pl_x[i] -= 8;
							pl_y[i] -= 4;
							g.drawScaledImage(image[4], 360 + 8 + pl_x[i] + i * 8, 180 + pl_y[i] + i * 32, 64, 64, 32, 0, 32, 32);
							g.drawScaledImage(image[1], 360 + pl_x[i] + i * 8, 180 + pl_y[i] + i * 32, 48, 64, 0, i * 32, 24, 32);
						}
						if (pl_act2[i] % 6 == 3) {
							pl_x[i] -= 8;
							pl_y[i] -= 0;
							g.drawScaledImage(image[4], 360 + (-26) + pl_x[i] + i * 8, pl_y[i] + 179 + i * 32, 64, 64, 64, 0, 32, 32);
							g.drawScaledImage(image[1], 360 + pl_x[i] + i * 8, 180 + pl_y[i] + i * 32, 48, 64, 0, i * 32, 24, 32);

							int m;
							// Half the normal attack and no combo bonus. For member 2 that is
							// 3346/2 = 1673, plus 0 to 277.
							m = pl_atk[i] * 5 + pl_str[i] * 4 + (pl_str[i] * pl_atk[i]);
							m = m / 2;
							m += (rand.nextInt() >>> 1) % (m / 6);

							for (e = 0; e < 20; e++) {
								if (effect1[e][0] == 0) {
									effect1[e][0] = 1;
									effect1[e][1] = m;
									effect1[e][2] = 110;
									effect1[e][3] = 300;
									effect1[e][4] = 6;
									effect1[e][5] = 300;
									effect1[e][6] = 35;
									break;
								}
							}
							en_hp -= m;
							pl_dmgcount = pl_combdmg;
							pl_combdmg += m;
							pl_comb++;
							pl_comblen += 40;
							pl_combatk = m;
						}
						if (pl_act2[i] % 6 == 4) {
							pl_x[i] -= 4;
							pl_y[i] += 4;
							g.drawScaledImage(image[4], 360 + (-40) + pl_x[i] + i * 8, 186 + pl_y[i] + i * 32, 64, 64, 96, 0, 32, 32);
							g.drawScaledImage(image[1], 360 + pl_x[i] + i * 8, 180 + pl_y[i] + i * 32, 48, 64, 0, i * 32, 24, 32);
						}
						if (pl_act2[i] % 6 == 5) {
							pl_y[i] += 8;
							if (pl_y[i] > 0) {
								pl_y[i] = 0;
							}
							g.drawScaledImage(image[4], 360 + (-40) + pl_x[i] + i * 8, 186 + pl_y[i] + i * 32, 64, 64, 96, 0, 32, 32);
							g.drawScaledImage(image[1], 360 + pl_x[i] + i * 8, 180 + pl_y[i] + i * 32, 48, 64, 0, i * 32, 24, 32);
						}
						if (pl_act2[i] % 6 == 6) {
							g.drawScaledImage(image[4], 360 + (-40) + pl_x[i] + i * 8, 186 + pl_y[i] + i * 32, 64, 64, 96, 0, 32, 32);
							g.drawScaledImage(image[1], 360 + pl_x[i] + i * 8, 180 + pl_y[i] + i * 32, 48, 64, 0, i * 32, 24, 32);
						}
						if (pl_act2[i] % 6 > 2 && pl_act2[i] % 6 < 4) {
							g.setRenderMode(1, 230, 255);
							g.drawScaledImage(image[5], 100, 160, 116, 116, 0, 0, 116, 116);
							g.setRenderMode(0, 255, 255);
						}
						// With no weapon the action ends at frame 24 after hits on frames 3, 9, 15
						// and 21. Each weapon tier adds six frames and one more hit. The gauge
						// drops to 0.
						if (pl_act2[i] >= 24 + pl_wep[i] * 6) {
							pl_act1[i] = 0;
							pl_atb[i] = 0;
						}
						pl_act2[i]++;
					} else if (pl_act1[i] == 0) {
						// Idle frame: column 128 when ready, column 96 below a third of max HP,
						// column 0 otherwise.
						if (pl_atb[i] < 2000) {
							if (pl_hp[i] < pl_mhp[i] / 3) {
								g.drawScaledImage(image[1], 360 + pl_x[i] + i * 8, 180 + pl_y[i] + i * 32, 48, 64, 96, i * 32, 24, 32);
							} else {
								g.drawScaledImage(image[1], 360 + pl_x[i] + i * 8, 180 + pl_y[i] + i * 32, 48, 64, 0, i * 32, 24, 32);
							}
						} else {
							g.drawScaledImage(image[1], 360 + pl_x[i] + i * 8, 180 + pl_y[i] + i * 32, 48, 64, 128, i * 32, 24, 32);
						}

					}

					else if (pl_act1[i] == 3) {
						g.drawScaledImage(image[1], 360 + pl_x[i] + i * 8, 180 + pl_y[i] + i * 32, 48, 64, 32, i * 32, 24, 32);
						pl_act2[i]--;
						if (pl_act2[i] < 1) {
							pl_act1[i] = 0;
						}
					}

					else if (pl_act1[i] == 4) {
						// Casting alternates columns 160 and 192 while more than 5 frames remain.
						if (pl_act2[i] > 5) {
							g.drawScaledImage(image[1], 360 + pl_x[i] + i * 8, 180 + pl_y[i] + i * 32, 48, 64, 32 * (5 + (pl_act2[i] % 2)), i * 32, 24, 32);
						} else {
							g.drawScaledImage(image[1], 360 + pl_x[i] + i * 8, 180 + pl_y[i] + i * 32, 48, 64, 32, i * 32, 24, 32);
						}
						// Runs once, 55 frames after the cast starts. It heals each living member
						// by 40 times the caster's intelligence plus up to 10 times, for example
						// 1800 to 2249 for member 1.
						if (pl_act2[i] == 5) {
							pl_info = "ケアルガ";
							pl_infolen = 20;
							for (int k = 0; k < 4; k++) {
								int hl = pl_int[i] * 40 + ((rand.nextInt() >>> 1) % (pl_int[i] * 10));
								if (pl_hp[k] == 0) {
									hl = 0;
								}
								pl_hp[k] += hl;
								if (pl_hp[k] > pl_mhp[k]) {
									pl_hp[k] = pl_mhp[k];
								}
								for (e = 0; e < 20; e++) {
									if (effect1[e][0] == 0) {
										effect1[e][0] = 2;
										effect1[e][1] = hl;
										effect1[e][2] = 370 + (k * 16) + pl_x[k];
										effect1[e][3] = 240 + (k * 32) + pl_y[k];
										effect1[e][4] = 6;
										effect1[e][5] = 240 + (k * 32) + pl_y[k];
										effect1[e][6] = 35;
										break;
									}
								}
							}
						}
						pl_act2[i]--;
						if (pl_act2[i] < 1) {
							pl_act1[i] = 0;
						}
					} else if (pl_act1[i] == 5) {
						g.drawScaledImage(image[1], 360 + pl_x[i] + i * 8, 180 + pl_y[i] + i * 32, 48, 64, 32 * (5 + (pl_act2[i] % 2)), i * 32, 24, 32);
						// On odd counts with at least 2 MP it fires a bolt and takes an extra step
						// off the count. Past the first even frame the count stays odd, so a bolt
						// fires every frame. Member 3 starts at 68 and fires 34 bolts for 68 MP,
						// each dealing 290 to 405.
						if (pl_act2[i] % 2 == 1 && pl_mp[i] > 1) {
							pl_mp[i] -= 2;
							for (e = 0; e < 50; e++) {
								if (fla[e][0] == 0) {
									fla[e][0] = 1;
									fla[e][2] = 10 + (rand.nextInt() >>> 1) % 140;
									fla[e][3] = 140 + (rand.nextInt() >>> 1) % 160;
									fla[e][4] = 6;
									fla[e][5] = 300;
									fla[e][6] = 0;
									break;
								}
							}
							int m;
							m = pl_int[i] * 5 + ((rand.nextInt() >>> 1) % (pl_int[i] * 2));
							for (e = 0; e < 20; e++) {
								if (effect1[e][0] == 0) {
									effect1[e][0] = 1;
									effect1[e][1] = m;
									effect1[e][2] = 110;
									effect1[e][3] = 300;
									effect1[e][4] = 6;
									effect1[e][5] = 300;
									effect1[e][6] = 35;
									break;
								}
							}
							en_hp -= m;
							pl_dmgcount = pl_combdmg;
							pl_combdmg += m;
							pl_comb++;
							pl_comblen += 7;
							pl_combatk = m;
							pl_act2[i]--;
						}
						pl_act2[i]--;
						if (pl_act2[i] < 1) {
							pl_act1[i] = 0;
							pl_atb[i] = 0;
						}
					}
				}
				else {
					// Downed members show column 224 and play no action.
					g.drawScaledImage(image[1], 360 + pl_x[i] + i * 8, 180 + pl_y[i] + i * 32, 64, 64, 224, i * 32, 32, 32);

				}
			}
			// The target cursor sits by the chosen member, or by all four when 10 is selected.
			if (pl_cmd_type >= 2 && pl_cmd != 10) {
				if (pl_cmd_sel2 != 10) {
					g.drawScaledImage(image[2], 340 + pl_x[pl_cmd_sel2] + pl_cmd_sel2 * 8, 210 + pl_y[pl_cmd_sel2] + pl_cmd_sel2 * 32, 24, 12, 0, 0, 24, 12);
				} else {
					g.drawScaledImage(image[2], 340 + pl_x[0] + 0, 210 + pl_y[0] + 0, 24, 12, 0, 0, 24, 12);

					g.drawScaledImage(image[2], 340 + pl_x[1] + 8, 210 + pl_y[1] + 32, 24, 12, 0, 0, 24, 12);

					g.drawScaledImage(image[2], 340 + pl_x[2] + 16, 210 + pl_y[2] + 64, 24, 12, 0, 0, 24, 12);

					g.drawScaledImage(image[2], 340 + pl_x[3] + 24, 210 + pl_y[3] + 96, 24, 12, 0, 0, 24, 12);

				}
			}

			for (i = 0; i < 50; i++) {
				if (fla[i][0] != 0) {
					g.setRenderMode(1, 230, 255);
					// Each flare shows 16 frames of the 48-pixel strip at double size, drifting up
					// 2 pixels per frame, and then frees its slot.
					g.drawScaledImage(image[7], fla[i][2], fla[i][3], 96, 96, fla[i][6] * 48, 0, 48, 48);
					g.setRenderMode(0, 255, 255);
					fla[i][6]++;
					fla[i][3] -= 2;
					if (fla[i][6] > 15) {
						fla[i][0] = 0;
					}
				}
			}

			for (e = 0; e < 20; e++) {
				if (effect1[e][0] != 0) {
					if (effect1[e][0] == 1) {
						sscString("" + effect1[e][1], effect1[e][2], effect1[e][3]);
					} else if (effect1[e][0] == 2) {
						sscString("" + effect1[e][1], effect1[e][2], effect1[e][3], 128, 255, 128);
					}
					// Numbers rise while the speed is positive, then fall. Below the floor they
					// snap to it and bounce with speed -(speed)-4. From speed 6 the number falls
					// back past 300 at -8 and rebounds at 4. A number lasts 35 frames in all.
					effect1[e][3] -= effect1[e][4];
					effect1[e][4]--;
					if (effect1[e][3] > effect1[e][5]) {
						effect1[e][3] = effect1[e][5];
						effect1[e][4] = effect1[e][4] * (-1);
						effect1[e][4] -= 4;
					}
					effect1[e][6]--;
					if (effect1[e][6] < 1) {
						effect1[e][0] = 0;
					}
				}
			}

			// After a win col grows by 10 per frame, darkening the screen up to full black at 255.
			if (col > 0) {
				if (col > 255) {
					col = 255;
				}
				g.setColor(Graphics.getColorOfRGB(0, 0, 0, col));
				g.fillRect(0, 0, 480, 480);
			}
			// While this flag is set, member 0 regains max HP/600 + 1 per frame, which is 10 at
			// 5742 max HP, as long as they are alive and no fade is running.
			if (ssc_lib.k_s1 >= 1) {
				if (col == 0 && pl_hp[0] > 0) {
					pl_hp[0] += pl_mhp[0] / 600 + 1;
					if (pl_mhp[0] < pl_hp[0]) {
						pl_hp[0] = pl_mhp[0];
					}
				}
			}

			// コンボゲージ
			pl_comblen -= 2;
			// The bar drains 2 per frame, plus 1 more for each of these thresholds passed: above
			// 4, 10 and 20 hits. Overflow past 150 is cut to 146. When the bar empties, the combo
			// and its total reset.
			if (pl_comblen > 150) {
				pl_comblen = 146;
			}
			if (pl_comb > 4) {
				pl_comblen--;
			}
			if (pl_comb > 10) {
				pl_comblen--;
			}
			if (pl_comb > 20) {
				pl_comblen--;
			}

			if (pl_comblen < 0) {
				pl_comblen = 0;
				pl_comb = 0;
				pl_combdmg = 0;
			}
			// The shown damage climbs by a tenth of the last hit per frame, capped at the true
			// total, so it catches up in about ten frames.
			if (pl_comb > 1) {
				pl_dmgcount += pl_combatk / 10;
				if (pl_dmgcount > pl_combdmg) {
					pl_dmgcount = pl_combdmg;
				}

				ssc_windowf2(1, 320, 160, 60, 128);
				// Each label is drawn whole in one colour and then the number alone is redrawn
				// over its start, so the number and the suffix get different colours.
				sscString("" + pl_comb + " Hit!!", 20, 344, 255, 255, 255);
				sscString("" + pl_comb, 20, 344, 255, 0, 0);
				sscString("" + pl_dmgcount + " DMG!!", 10, 360, 128, 196, 255);
				sscString("" + pl_dmgcount, 10, 360, 255, 128, 0);
				ssc_window2(5, 365, 150, 6);
				g.setColor(Graphics.getColorOfRGB(255, 255, 255, 200));
				g.fillRect(7, 367, pl_comblen, 3);
			}

			// This runs every frame after the win, so no gauge, buff, action or open menu survives
			// into the result screen.
			if (en_hp < 1) {
				for (i = 0; i < 4; i++) {
					pl_atb[i] = 0;
					pl_heist[i] = 0;
					pl_plts[i] = 0;
					pl_act1[i] = 0;
				}
				pl_cmd = 10;
				pl_cmd_type = 0;
				en_hp = 0;
				// The shop opens once col passes 150, 16 frames after the win.
				col += 10;
				if (stage == 0) {
					sscString("アルテマウエポン撃破！", 100, 100);
					sscString("1000ギル獲得！", 100, 122);
					sscString("バッツ達はレベルがあがった！", 100, 144);
				}
				if (stage == 1) {
					sscString("オメガウエポン撃破！", 100, 100);
					sscString("2000ギル獲得！", 100, 122);
					sscString("バッツ達はレベルがあがった！", 100, 144);
				}
				if (stage == 2) {
					sscString("テラウエポン撃破！", 100, 100);
					sscString("3000ギル獲得！", 100, 122);
					sscString("バッツ達はレベルがあがった！", 100, 144);
				}
				if (stage == 3) {
					sscString("鬼ウエポン撃破！", 100, 100);
					sscString("3000ギル獲得！", 100, 122);
				}
				if (stage == 4) {
					sscString("ネ申ウエポン撃破！", 100, 100);
					sscString("4000ギル獲得！", 100, 122);
					sscString("バッツ達はレベルがあがった！", 100, 144);
				}
				if (stage == 5) {
					sscString("ネ申ウエポン2撃破！", 100, 100);
					sscString("5000ギル獲得！", 100, 122);
					sscString("バッツ達はレベルがあがった！", 100, 144);
				}
				if (stage == 6) {
					sscString("神of神ウエポン撃破！", 100, 100);
					sscString("6000ギル獲得！", 100, 122);
					sscString("バッツ達はレベルがあがった！", 100, 144);
				}
				if (stage == 7) {
					sscString("神of神ウエポン2撃破！", 100, 100);
					sscString("7000ギル獲得！", 100, 122);
					sscString("バッツ達はレベルがあがった！", 100, 144);
				}
			}

			// HUD shows the enemy name for stages 0 to 8 and the enemy HP in the left panel, and a
			// per-member row in the right panel.
			ssc_windowf2(1, 378, 180, 100, 255);
			// 敵
			if (stage == 0) {
				sscString("アルテマウエポン", 10, 400);
			} else if (stage == 1) {
				sscString("オメガウエポン", 10, 400);
			} else if (stage == 2) {
				sscString("テラウエポン", 10, 400);
			} else if (stage == 3) {
				sscString("鬼ウエポン", 10, 400);
			} else if (stage == 4) {
				sscString("ネ申ウエポン", 10, 400);
			} else if (stage == 5) {
				sscString("ネ申ウエポン2", 10, 400);
			} else if (stage == 6) {
				sscString("神of神ウエポン", 10, 400);
			} else if (stage == 7) {
				sscString("神of神ウエポン2", 10, 400);
			} else if (stage == 8) {
				sscString("ラスト神ウエポン", 10, 400);
			}
			sscString("HP " + en_hp, 10, 421);

			// 味方
			ssc_windowf2(185, 378, 293, 100, 255);
			g.setColor(Graphics.getColorOfRGB(128, 192, 255));
			g.setFont(Font.getFont(1880163328));
			sscString("NAME", 190, 393, 192, 192, 255);
			sscString("HP", 268, 393, 192, 192, 255);
			sscString("MP", 375, 393, 192, 192, 255);
			g.setColor(Graphics.getColorOfRGB(255, 255, 255));
			g.setFont(Font.getFont(1880162560));
			if (pl_cmd != 10) {
				g.setColor(Graphics.getColorOfRGB(0, 128, 192, 220));
				g.fillRect(190, 393 + pl_cmd * 21, 286, 20);
			}

			for (i = 0; i < 4; i++) {
				sscString(pl_name[i], 190, 410 + i * 21);
				sscString(pl_hp[i] + " /" + pl_mhp[i], 268, 410 + i * 21);
				sscString(pl_mp[i] + "", 375, 410 + i * 21);

				// While a full gauge waits, a yellow box around it expands by 1 pixel per side and
				// fades by 15 alpha each frame. At pl_atbmax 9 it is 1 pixel larger than the
				// frame, at alpha 135.
				if (pl_atb[i] == 2000 && pl_atbmax[i] > 0) {
					g.setColor(Graphics.getColorOfRGB(255, 255, 0, pl_atbmax[i] * 15));
					g.fillRect(404 - (10 - pl_atbmax[i]), 396 + i * 21 - (10 - pl_atbmax[i]), 70 + ((10 - pl_atbmax[i]) * 2), 6 + ((10 - pl_atbmax[i]) * 2));
				}
				ssc_window2(404, 396 + i * 21, 70, 6);
				ssc_window2(404, 403 + i * 21, 70, 6);
				if (pl_atb[i] == 2000) {
					g.setColor(Graphics.getColorOfRGB(255, 255, 128, 192));
				} else {
					g.setColor(Graphics.getColorOfRGB(255, 255, 255, 128));
				}

				// 2000*33/980 gives 67 pixels, filling the 70-pixel gauge frame.
				g.fillRect(406, 398 + i * 21, pl_atb[i] * 33 / 980, 3);
			}

			if (pl_cmd != 10) {
				int bx, by;
				bx = 120;
				by = 378;
				// The menu window grows 25 pixels per frame as pl_cmd_main rises, with the rows
				// appearing in step. The cursor sits 18 pixels per row below the top.
				ssc_windowf2(bx, by, 100, pl_cmd_main * 25, 200);
				if (pl_cmd_main > 0) {
					sscString("たたかう", bx + 15, by + 22);
				}
				if (pl_cmd_main > 2) {
					if (pl_cmd == 0) {
						sscString("ケアルガ", bx + 15, by + 40);
						sscString("レイズ", bx + 15, by + 58);
					}
					if (pl_cmd == 1) {
						sscString("ケアルガ", bx + 15, by + 40);
						sscString("アレイズ", bx + 15, by + 58);
					}
					if (pl_cmd == 2) {
						sscString("みだれうち", bx + 15, by + 40);
						sscString("ポーション", bx + 15, by + 58);
					}
					if (pl_cmd == 3) {
						sscString("ケアルガ", bx + 15, by + 40);
						sscString("ヘイスト", bx + 15, by + 58);
					}
				}
				if (pl_cmd_main > 3) {
					if (pl_cmd == 0) {
						sscString("アイテム", bx + 15, by + 94, 128, 128, 128);
					}
					if (pl_cmd == 1) {
						sscString("プロテス", bx + 15, by + 76);
						sscString("アイテム", bx + 15, by + 94, 128, 128, 128);
					}
					if (pl_cmd == 2) {
						sscString("アイテム", bx + 15, by + 94, 128, 128, 128);
					}
					if (pl_cmd == 3) {
						sscString("フレア", bx + 15, by + 76);
						sscString("アイテム", bx + 15, by + 94, 128, 128, 128);
					}

				}
				if (pl_cmd_type == 0) {
					g.drawScaledImage(image[2], bx - 10, by + 10 + pl_cmd_sel * 18, 24, 12, 0, 0, 24, 12);
				}
				// ケアルガ
				if ((pl_cmd == 0 || pl_cmd == 1 || pl_cmd == 3) && pl_cmd_sel == 1) {
					ssc_windowf2(bx + 85, by + 12, 140, 40, 200);
					// The cost panel is greyed when MP is short, and confirming it then does
					// nothing. Flare's 2 is the cost per bolt.
					if (pl_mp[pl_cmd] >= 31) {
						sscString("消費 31 /" + pl_mp[pl_cmd], bx + 105, by + 40);
					} else {
						sscString("消費 31 /" + pl_mp[pl_cmd], bx + 105, by + 40, 64, 64, 64);
					}
				}
				if (pl_cmd == 0 && pl_cmd_sel == 2) {
					ssc_windowf2(bx + 85, by + 33, 140, 40, 200);
					if (pl_mp[pl_cmd] >= 24) {
						sscString("消費 24 /" + pl_mp[pl_cmd], bx + 105, by + 61);
					} else {
						sscString("消費 24 /" + pl_mp[pl_cmd], bx + 105, by + 61, 64, 64, 64);
					}
				}
				if (pl_cmd == 1 && pl_cmd_sel == 2) {
					ssc_windowf2(bx + 85, by + 33, 140, 40, 200);
					if (pl_mp[pl_cmd] >= 44) {
						sscString("消費 44 /" + pl_mp[pl_cmd], bx + 105, by + 61);
					} else {
						sscString("消費 44 /" + pl_mp[pl_cmd], bx + 105, by + 61, 64, 64, 64);
					}
				}
				if (pl_cmd == 3 && pl_cmd_sel == 2) {
					ssc_windowf2(bx + 85, by + 33, 140, 40, 200);
					if (pl_mp[pl_cmd] >= 15) {
						sscString("消費 15 /" + pl_mp[pl_cmd], bx + 105, by + 61);
					} else {
						sscString("消費 15 /" + pl_mp[pl_cmd], bx + 105, by + 61, 64, 64, 64);
					}
				}
				if (pl_cmd == 1 && pl_cmd_sel == 3) {
					ssc_windowf2(bx + 85, by + 54, 140, 40, 200);
					if (pl_mp[pl_cmd] >= 12) {
						sscString("消費 12 /" + pl_mp[pl_cmd], bx + 105, by + 82);
					} else {
						sscString("消費 12 /" + pl_mp[pl_cmd], bx + 105, by + 82, 64, 64, 64);
					}
				}
				if (pl_cmd == 3 && pl_cmd_sel == 3) {
					ssc_windowf2(bx + 85, by + 54, 140, 40, 200);
					if (pl_mp[pl_cmd] >= 2) {
						sscString("消費 2 /" + pl_mp[pl_cmd], bx + 105, by + 82);
					} else {
						sscString("消費 2 /" + pl_mp[pl_cmd], bx + 105, by + 82, 64, 64, 64);
					}
				}
			}

			if (pl_infolen > 0) {
				pl_infolen--;
				ssc_windowf2(2, 2, 476, 40, 200);
				// Roughly centred for short labels: a 4-character label starts at x 210.
				sscString(pl_info, 250 - (pl_info.length() * 10), 30);
			}
			if (en_hp < 1) {
				if (col > 150) {
					// Pays the win reward once: 1000 gil per stage number plus one. Max HP and MP
					// grow by an eighth, and current values rise by the same amount; member 0 goes
					// from 5742 to 6459. Strength gains a seventh plus twice the weapon tier,
					// speed gains 1, and positions and gauges reset.
					if (st_cla == 0) {
						st_sel1 = 0;
						st_sel2 = 10;
						st_cla = 1;
						pl_g += 1000 * (stage + 1);
						for (i = 0; i < 4; i++) {
							int mhl = pl_mhp[i] / 8;
							pl_mhp[i] += mhl;
							pl_hp[i] += mhl;
							mhl = pl_mmp[i] / 8;
							pl_mmp[i] += mhl;
							pl_mp[i] += mhl;
							mhl = pl_str[i] / 7;
							pl_str[i] += mhl + pl_wep[i] * 2;
							pl_spd[i] += 1;
							pl_x[i] = 0;
							pl_y[i] = 0;
							pl_atb[i] = 0;

						}
						pl_comblen = 0;
					}

					if (st_sel2 == 10) {
						if (ssc_lib.k_u == 1) {
							st_sel1--;
						}
						if (ssc_lib.k_d == 1) {
							st_sel1++;
						}

						if (st_sel1 < 0) {
							st_sel1 = 4;
						}
						if (st_sel1 > 4) {
							st_sel1 = 0;
						}
						// OK starts the next stage with its table of HP, speed and attack. Once
						// en_hp is above 0, the win and shop code stops on the next frame, and
						// resetting col and st_cla lets the next win pay out again.
						if (st_sel1 == 4 && ssc_lib.k_s == 1) {
							player[0].play();
							stage++;
							if (stage == 1) {
								en_hp = 100000;
								en_spd = 25;
								en_atk = 130;
							}

							if (stage == 2) {
								en_hp = 140000;
								en_spd = 28;
								en_atk = 170;
							}
							if (stage == 3) {
								en_hp = 200000;
								en_spd = 32;
								en_atk = 210;
							}
							if (stage == 4) {
								en_hp = 330000;
								en_spd = 30;
								en_atk = 270;
							}
							if (stage == 5) {
								en_hp = 500000;
								en_spd = 40;
								en_atk = 350;
							}
							if (stage == 6) {
								en_hp = 999999;
								en_spd = 42;
								en_atk = 500;
							}
							if (stage == 7) {
								en_hp = 9999999;
								en_spd = 25;
								en_atk = 900;
							}
							if (stage == 8) {
								en_hp = 9999999;
								en_spd = 50;
								en_atk = 1000;
							}
							col = 0;
							st_cla = 0;
						}
						// Moves focus into the item list. Marking the press as used keeps the
						// purchase checks below from buying on this same press.
						if (ssc_lib.k_s == 1 && st_sel1 < 4) {
							st_sel2 = 0;
							ssc_lib.k_s = 2;
						}
					}
					// The item cursor wraps rows 0 to 4. A press that sets st_sel2 to 10 here is
					// not consumed, so the member cursor is active again from the next frame.
					if (st_sel2 != 10) {
						if (ssc_lib.k_u == 1) {
							st_sel2--;
						}
						if (ssc_lib.k_d == 1) {
							st_sel2++;
						}

						if (st_sel2 < 0) {
							st_sel2 = 4;
						}
						if (st_sel2 > 4) {
							st_sel2 = 0;
						}
						if (ssc_lib.k_s2 == 1) {
							st_sel2 = 10;
						}

					}

					ssc_windowf2(1, 314, 100, 120, 200);
					sscString("" + pl_g + " ギル", 10, 340, 255, 255, 255);

					ssc_windowf2(1, 356, 100, 120, 200);
					sscString("バッツ", 30, 380, 255, 255, 255);
					sscString("レナ", 30, 401, 255, 255, 255);
					sscString("ガラフ", 30, 422, 255, 255, 255);
					sscString("リディア", 30, 443, 255, 255, 255);
					sscString("ＯＫ", 30, 464, 255, 255, 255);
					g.drawScaledImage(image[2], 2, 370 + st_sel1 * 21, 24, 12, 0, 0, 24, 12);

					ssc_windowf2(103, 356, 375, 120, 200);
					if (st_sel1 < 4) {
						// A purchase needs enough gil, the cursor on that row and a confirm press.
						// The item is greyed when gil is short. Elixir restores HP and MP to full.
						if (pl_g >= 600) {
							sscString("エリクサー ", 120, 380, 255, 255, 255);
							if (st_sel2 == 0 && ssc_lib.k_s == 1) {
								pl_g -= 600;
								pl_hp[st_sel1] = pl_mhp[st_sel1];
								pl_mp[st_sel1] = pl_mmp[st_sel1];
							}
						} else {
							sscString("エリクサー ", 120, 380, 128, 128, 128);
						}
						sscString("600ギル ", 380, 380, 255, 255, 255);

						// Weapons go up one tier per purchase. The shown ATK is the result from
						// the starting 62: 80, 95, 112, 140, 172, 255. After tier 6 no weapon row
						// is drawn.
						if (pl_wep[st_sel1] == 0) {
							if (pl_g >= 400) {
								sscString("グレートソード ", 120, 401, 255, 255, 255);
								if (st_sel2 == 1 && ssc_lib.k_s == 1) {
									pl_wep[st_sel1]++;
									pl_g -= 400;
									pl_atk[st_sel1] += 18;
								}
							} else {
								sscString("グレートソード ", 120, 401, 128, 128, 128);
							}
							sscString("ATK 80", 256, 401, 255, 192, 128);
							sscString("       +18", 256, 401, 128, 192, 255);
							sscString("400ギル ", 380, 401, 255, 255, 255);
						} else if (pl_wep[st_sel1] == 1) {
							if (pl_g >= 600) {
								sscString("ディフェンダー ", 120, 401, 255, 255, 255);
								if (st_sel2 == 1 && ssc_lib.k_s == 1) {
									pl_wep[st_sel1]++;
									pl_g -= 600;
									pl_atk[st_sel1] += 15;
								}
							} else {
								sscString("ディフェンダー ", 120, 401, 128, 128, 128);
							}
							sscString("ATK 95", 256, 401, 255, 192, 128);
							sscString("       +15", 256, 401, 128, 192, 255);
							sscString("600ギル ", 380, 401, 255, 255, 255);
						} else if (pl_wep[st_sel1] == 2) {
							if (pl_g >= 1000) {
								sscString("エクスカリバー ", 120, 401, 255, 255, 255);
								if (st_sel2 == 1 && ssc_lib.k_s == 1) {
									pl_wep[st_sel1]++;
									pl_g -= 1000;
									pl_atk[st_sel1] += 17;
								}
							} else {
								sscString("エクスカリバー ", 120, 401, 128, 128, 128);
							}
							sscString("ATK 112", 256, 401, 255, 192, 128);
							sscString("       +17", 256, 401, 128, 192, 255);
							sscString("1000ギル ", 380, 401, 255, 255, 255);
						} else if (pl_wep[st_sel1] == 3) {
							if (pl_g >= 2000) {
								sscString("ラグナロク ", 120, 401, 255, 255, 255);
								if (st_sel2 == 1 && ssc_lib.k_s == 1) {
									pl_wep[st_sel1]++;
									pl_g -= 2000;
									pl_atk[st_sel1] += 28;
								}
							} else {
								sscString("ラグナロク ", 120, 401, 128, 128, 128);
							}
							sscString("ATK 140", 256, 401, 255, 192, 128);
							sscString("       +28", 256, 401, 128, 192, 255);
							sscString("2000ギル ", 380, 401, 255, 255, 255);
						} else if (pl_wep[st_sel1] == 4) {
							if (pl_g >= 3000) {
								sscString("デスブリンガー ", 120, 401, 255, 255, 255);
								if (st_sel2 == 1 && ssc_lib.k_s == 1) {
									pl_wep[st_sel1]++;
									pl_g -= 3000;
									pl_atk[st_sel1] += 32;
								}
							} else {
								sscString("デスブリンガー ", 120, 401, 128, 128, 128);
							}
							sscString("ATK 172", 256, 401, 255, 192, 128);
							sscString("       +32", 256, 401, 128, 192, 255);
							sscString("3000ギル ", 380, 401, 255, 255, 255);
						} else if (pl_wep[st_sel1] == 5) {
							if (pl_g >= 5000) {
								sscString("天空のつるぎ ", 120, 401, 255, 255, 255);
								if (st_sel2 == 1 && ssc_lib.k_s == 1) {
									pl_wep[st_sel1]++;
									pl_g -= 5000;
									pl_atk[st_sel1] += 83;
								}
							} else {
								sscString("天空のつるぎ ", 120, 401, 128, 128, 128);
							}
							sscString("ATK 255", 256, 401, 255, 192, 128);
							sscString("       +83", 256, 401, 128, 192, 255);
							sscString("5000ギル ", 380, 401, 255, 255, 255);
						}

						// Armour raises max HP and current HP by the same amount, across five
						// tiers. After that the row is empty.
						if (pl_arm[st_sel1] == 0) {
							if (pl_g >= 200) {
								sscString("レザーアーマー ", 120, 422, 255, 255, 255);
								if (st_sel2 == 2 && ssc_lib.k_s == 1) {
									pl_arm[st_sel1]++;
									pl_g -= 200;
									pl_mhp[st_sel1] += 500;
									pl_hp[st_sel1] += 500;
								}
							} else {
								sscString("レザーアーマー ", 120, 422, 128, 128, 128);
							}
							sscString("MHP +500", 256, 422, 128, 192, 255);
							sscString("200ギル ", 380, 422, 255, 255, 255);
						} else if (pl_arm[st_sel1] == 1) {
							if (pl_g >= 400) {
								sscString("アイアンメイル ", 120, 422, 255, 255, 255);
								if (st_sel2 == 2 && ssc_lib.k_s == 1) {
									pl_arm[st_sel1]++;
									pl_g -= 400;
									pl_mhp[st_sel1] += 700;
									pl_hp[st_sel1] += 700;
								}
							} else {
								sscString("アイアンメイル ", 120, 422, 128, 128, 128);
							}
							sscString("MHP +700", 256, 422, 128, 192, 255);
							sscString("400ギル ", 380, 422, 255, 255, 255);
						} else if (pl_arm[st_sel1] == 2) {
							if (pl_g >= 1000) {
								sscString("クリスタルメイル ", 120, 422, 255, 255, 255);
								if (st_sel2 == 2 && ssc_lib.k_s == 1) {
									pl_arm[st_sel1]++;
									pl_g -= 1000;
									pl_mhp[st_sel1] += 1000;
									pl_hp[st_sel1] += 1000;
								}
							} else {
								sscString("クリスタルメイル ", 120, 422, 128, 128, 128);
							}
							sscString("MHP +1000", 256, 422, 128, 192, 255);
							sscString("1000ギル ", 380, 422, 255, 255, 255);
						} else if (pl_arm[st_sel1] == 3) {
							if (pl_g >= 2000) {
								sscString("源氏の鎧 ", 120, 422, 255, 255, 255);
								if (st_sel2 == 2 && ssc_lib.k_s == 1) {
									pl_arm[st_sel1]++;
									pl_g -= 2000;
									pl_mhp[st_sel1] += 1500;
									pl_hp[st_sel1] += 1500;
								}
							} else {
								sscString("源氏の鎧 ", 120, 422, 128, 128, 128);
							}
							sscString("MHP +1500", 256, 422, 128, 192, 255);
							sscString("2000ギル ", 380, 422, 255, 255, 255);
						} else if (pl_arm[st_sel1] == 4) {
							if (pl_g >= 3000) {
								sscString("天空の鎧 ", 120, 422, 255, 255, 255);
								if (st_sel2 == 2 && ssc_lib.k_s == 1) {
									pl_arm[st_sel1]++;
									pl_g -= 3000;
									pl_mhp[st_sel1] += 2000;
									pl_hp[st_sel1] += 2000;
								}
							} else {
								sscString("天空の鎧 ", 120, 422, 128, 128, 128);
							}
							sscString("MHP +2000", 256, 422, 128, 192, 255);
							sscString("3000ギル ", 380, 422, 255, 255, 255);
						}

						// Shoes add to gauge speed over three tiers. Member 0's 32 becomes 38,
						// then 46, then 56.
						if (pl_kut[st_sel1] == 0) {
							if (pl_g >= 500) {
								sscString("サンダル ", 120, 443, 255, 255, 255);
								if (st_sel2 == 3 && ssc_lib.k_s == 1) {
									pl_kut[st_sel1]++;
									pl_g -= 500;
									pl_spd[st_sel1] += 6;
								}
							} else {
								sscString("サンダル ", 120, 443, 128, 128, 128);
							}
							sscString("すばやさ +6", 256, 443, 128, 192, 255);
							sscString("500ギル ", 380, 443, 255, 255, 255);
						} else if (pl_kut[st_sel1] == 1) {
							if (pl_g >= 1000) {
								sscString("エルメスの靴 ", 120, 443, 255, 255, 255);
								if (st_sel2 == 3 && ssc_lib.k_s == 1) {
									pl_kut[st_sel1]++;
									pl_g -= 1000;
									pl_spd[st_sel1] += 8;
								}
							} else {
								sscString("エルメスの靴 ", 120, 443, 128, 128, 128);
							}
							sscString("すばやさ +8", 256, 443, 128, 192, 255);
							sscString("1000ギル ", 380, 443, 255, 255, 255);
						} else if (pl_kut[st_sel1] == 2) {
							if (pl_g >= 2500) {
								sscString("天使の靴 ", 120, 443, 255, 255, 255);
								if (st_sel2 == 3 && ssc_lib.k_s == 1) {
									pl_kut[st_sel1]++;
									pl_g -= 2500;
									pl_spd[st_sel1] += 10;
								}
							} else {
								sscString("天使の靴 ", 120, 443, 128, 128, 128);
							}
							sscString("すばやさ +10", 256, 443, 128, 192, 255);
							sscString("2500ギル ", 380, 443, 255, 255, 255);
						}

						// The seed can be bought without limit. Each adds 1 intelligence, which
						// strengthens heals and adds a flare bolt, plus 4 MP and 4 max MP.
						if (pl_g >= 100) {
							sscString("かしこさの種 ", 120, 464, 255, 255, 255);
							if (st_sel2 == 4 && ssc_lib.k_s == 1) {
								pl_g -= 100;
								pl_int[st_sel1]++;
								pl_mp[st_sel1] += 4;
								pl_mmp[st_sel1] += 4;

							}
						} else {
							sscString("かしこさの種 ", 120, 464, 128, 128, 128);
						}
						sscString("まりょく +1", 256, 464, 128, 192, 255);
						sscString("100ギル ", 380, 464, 255, 255, 255);
						if (st_sel2 != 10) {
							g.drawScaledImage(image[2], 90, 370 + st_sel2 * 21, 24, 12, 0, 0, 24, 12);
						}
					}
				}
			}
		}

	}

	/* 文字影表示(ssc_string()) */
	public void sscString(String mozi, int x, int y) {
		// Draws the text four times in black, offset one pixel left, right, up and down, then once
		// on top, giving a one-pixel outline. It leaves the colour set to the text colour.
		g.setColor(Graphics.getColorOfRGB(0, 0, 0));
		g.drawString(mozi, x + 1, y);
		g.drawString(mozi, x, y + 1);
		g.drawString(mozi, x - 1, y);
		g.drawString(mozi, x, y - 1);
		g.setColor(Graphics.getColorOfRGB(255, 255, 255));
		g.drawString(mozi, x, y);
	}

	/**
	 * Same outline, with the top layer in the given RGB.
	 */
	public void sscString(String mozi, int x, int y, int r, int g2, int b) {
		g.setColor(Graphics.getColorOfRGB(0, 0, 0));
		g.drawString(mozi, x + 1, y);
		g.drawString(mozi, x, y + 1);
		g.drawString(mozi, x - 1, y);
		g.drawString(mozi, x, y - 1);
		g.setColor(Graphics.getColorOfRGB(r, g2, b));
		g.drawString(mozi, x, y);
	}

	/* 枠の表示(ssc_window1()) */
	public void ssc_window1(int x1, int y1, int w, int h) {
		// Three nested one-pixel rectangles, black, white and black, each inset by one. x2 and y2
		// are the last pixel, so the outer border spans exactly w by h.
		int x2 = x1 + (w - 1), y2 = y1 + (h - 1);
		// 一枚目
		g.setColor(Graphics.getColorOfRGB(0, 0, 0));
		g.drawLine(x1, y1, x1, y2);
		g.drawLine(x1, y2, x2, y2);
		g.drawLine(x2, y2, x2, y1);
		g.drawLine(x2, y1, x1, y1);
		// 二枚目
		x1++;
		y1++;
		x2--;
		y2--;
		g.setColor(Graphics.getColorOfRGB(255, 255, 255));
		g.drawLine(x1, y1, x1, y2);
		g.drawLine(x1, y2, x2, y2);
		g.drawLine(x2, y2, x2, y1);
		g.drawLine(x2, y1, x1, y1);
		// 三枚目
		x1++;
		y1++;
		x2--;
		y2--;
		g.setColor(Graphics.getColorOfRGB(0, 0, 0));
		g.drawLine(x1, y1, x1, y2);
		g.drawLine(x1, y2, x2, y2);
		g.drawLine(x2, y2, x2, y1);
		g.drawLine(x2, y1, x1, y1);
	}

	/**
	 * Draws a translucent shadow offset by one pixel, then light top and left edges and dark right
	 * and bottom edges, giving a bevel. The HUD uses it for the gauge frames.
	 */
	public void ssc_window2(int x1, int y1, int w, int h) {
		g.setColor(Graphics.getColorOfRGB(0, 0, 0, 128));
		g.fillRect(x1 + 1, y1 + 1, w, h);
		g.setColor(Graphics.getColorOfRGB(255, 255, 255, 128));
		g.fillRect(x1, y1, 1, h);
		g.fillRect(x1, y1, w, 1);
		g.setColor(Graphics.getColorOfRGB(0, 0, 0, 128));
		g.fillRect(x1 + w, y1, 1, h);
		g.fillRect(x1, y1 + h, w, 1);
	}

	public void ssc_windowf(int x1, int y1, int w, int h) {
		g.setColor(Graphics.getColorOfRGB(0, 64, 255));
		g.fillRect(x1, y1, w, h);
	}

	/**
	 * Fills 20 translucent bands that darken from top to bottom, then draws a double white border
	 * and a dark inner highlight. The band height is h/20 rounded down, so for h 128 the bands
	 * cover 120 rows. For h under 20 they cover nothing, and only the border shows.
	 */
	public void ssc_windowf2(int x1, int y1, int w, int h, int al) {
		int k;
		for (k = 0; k < 20; k++) {
			g.setColor(Graphics.getColorOfRGB(40 - k * 2, 100 - k * 5, 255, al));
			g.fillRect(x1, y1 + k * (h / 20), w, h / 20);
		}
		g.setColor(Graphics.getColorOfRGB(255, 255, 255));
		g.drawLine(x1, y1, x1 + w, y1);
		g.drawLine(x1 + w, y1, x1 + w, y1 + h);
		g.drawLine(x1 + w, y1 + h, x1, y1 + h);
		g.drawLine(x1, y1 + h, x1, y1);
		g.drawLine(x1 - 1, y1 + 1, x1 + w + 1, y1 + 1);
		g.drawLine(x1 + w + 1, y1 + 1, x1 + w + 1, y1 + h);
		g.drawLine(x1 + w, y1 + h + 1, x1, y1 + h + 1);
		g.drawLine(x1 - 1, y1 + h, x1 - 1, y1 + 2);
		g.setColor(Graphics.getColorOfRGB(0, 32, 128));
		g.drawLine(x1 + 1, y1 + 2, x1 + 1 + w - 2, y1 + 2);
		g.drawLine(x1 + 1, y1 + 2, x1 + 1, y1 + h - 1);
	}

	/**
	 * Left empty because all drawing happens in Main_Battle's loop through g.
	 */
	public void paint(Graphics g) {
	}
}
