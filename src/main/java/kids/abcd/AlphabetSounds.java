/*
 * Holds three parallel lookup tables, with 78 entries each: sound resources, image resources and
 * display words. There are three entries per letter, A to Z in order. Entry 3 * letter + k (k from
 * 0 to 2) belongs to the same item in every table, so one index serves all three.
 * AlphabetPagerAdapter passes 3 * position, which is the index of each letter's first entry.
 */
package kids.abcd;

import apps4kids.abcd.R;

public class AlphabetSounds {
	/**
	 * Sound for each item; index 7 (letter C is 2, so 3 * 2 + 1) is R.raw.c2, matching
	 * drawableIds[7] and words[7], which is "Car".
	 */
	public static int rawIds[] = { R.raw.a1, R.raw.a2, R.raw.a3, R.raw.b1, R.raw.b2, R.raw.b3, R.raw.c1, R.raw.c2,
			R.raw.c3, R.raw.d1, R.raw.d2, R.raw.d3, R.raw.e1, R.raw.e2, R.raw.e3, R.raw.f1, R.raw.f2, R.raw.f3,
			R.raw.g1, R.raw.g2, R.raw.g3, R.raw.h1, R.raw.h2, R.raw.h3, R.raw.i1, R.raw.i2, R.raw.i3, R.raw.j1,
			R.raw.j2, R.raw.j3, R.raw.k1, R.raw.k2, R.raw.k3, R.raw.l1, R.raw.l2, R.raw.l3, R.raw.m1, R.raw.m2,
			R.raw.m3, R.raw.n1, R.raw.n2, R.raw.n3, R.raw.o1, R.raw.o2, R.raw.o3, R.raw.p1, R.raw.p2, R.raw.p3,
			R.raw.q1, R.raw.q2, R.raw.q3, R.raw.r1, R.raw.r2, R.raw.r3, R.raw.s1, R.raw.s2, R.raw.s3, R.raw.t1,
			R.raw.t2, R.raw.t3, R.raw.u1, R.raw.u2, R.raw.u3, R.raw.v1, R.raw.v2, R.raw.v3, R.raw.w1, R.raw.w2,
			R.raw.w3, R.raw.x1, R.raw.x2, R.raw.x3, R.raw.y1, R.raw.y2, R.raw.y3, R.raw.z1, R.raw.z2, R.raw.z3 };

	/**
	 * Picture for each item, in the same order as rawIds, so drawableIds[i] shows the thing that
	 * rawIds[i] sounds out.
	 */
	public static int drawableIds[] = { R.drawable.a1, R.drawable.a2, R.drawable.a3, R.drawable.b1, R.drawable.b2,
			R.drawable.b3, R.drawable.c1, R.drawable.c2, R.drawable.c3, R.drawable.d1, R.drawable.d2, R.drawable.d3,
			R.drawable.e1, R.drawable.e2, R.drawable.e3, R.drawable.f1, R.drawable.f2, R.drawable.f3, R.drawable.g1,
			R.drawable.g2, R.drawable.g3, R.drawable.h1, R.drawable.h2, R.drawable.h3, R.drawable.i1, R.drawable.i2,
			R.drawable.i3, R.drawable.j1, R.drawable.j2, R.drawable.j3, R.drawable.k1, R.drawable.k2, R.drawable.k3,
			R.drawable.l1, R.drawable.l2, R.drawable.l3, R.drawable.m1, R.drawable.m2, R.drawable.m3, R.drawable.n1,
			R.drawable.n2, R.drawable.n3, R.drawable.o1, R.drawable.o2, R.drawable.o3, R.drawable.p1, R.drawable.p2,
			R.drawable.p3, R.drawable.q1, R.drawable.q2, R.drawable.q3, R.drawable.r1, R.drawable.r2, R.drawable.r3,
			R.drawable.s1, R.drawable.s2, R.drawable.s3, R.drawable.t1, R.drawable.t2, R.drawable.t3, R.drawable.u1,
			R.drawable.u2, R.drawable.u3, R.drawable.v1, R.drawable.v2, R.drawable.v3, R.drawable.w1, R.drawable.w2,
			R.drawable.w3, R.drawable.x1, R.drawable.x2, R.drawable.x3, R.drawable.y1, R.drawable.y2, R.drawable.y3,
			R.drawable.z1, R.drawable.z2, R.drawable.z3

	};
	/**
	 * Label for each item, by the same index; adding or removing a word here without the matching
	 * resources in both other tables shifts every later letter out of step.
	 */
	public static String[] words = { "Apple", "Aeroplane", "Ant", "Ball", "Banana", "Bat", "Cat", "Car", "Candles",
			"Duck", "Drum", "Diamond", "Elephant", "Egg", "Eyes", "Fish", "Flower", "Frog", "Giraffe", "Grapes",
			"Guitar", "Hat", "Horse", "Heart", "Ice Cream", "Igloo", "Iron", "Jug", "Jacket", "Juice", "Kite", "Keys",
			"Kangaroo", "Lion", "Lamp", "Leaf", "Monkey", "Mango", "Moon", "Nest", "Necklace", "Nose", "Orange",
			"Octopus", "Onion", "Penguin", "Pencil", "Peacock", "Queen", "Quack", "Question", "Rose", "Rabbit", "Ring",
			"Snake", "Ship", "Sun", "Tortoise", "Tiger", "Tomato", "Umbrella", "Unicorn", "Utensils", "Van",
			" Vegetables", "Violin", "Wheels", " Watermelon", "Watch", "Xylophone", "X-Mas Tree", "X-Ray", "Yak",
			"Yarn", "Yolk", "Zebra", "Zip", "Zoo" };
}
