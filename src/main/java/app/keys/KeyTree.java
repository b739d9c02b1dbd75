package app.keys;

import u3.n_2;

/**
 * Identifiers derived from a common root, grouped by branch.
 */
public interface KeyTree {
	public static n_2 rootKey = new n_2("");
	public static n_2 rootChild2 = rootKey.B("2");
	public static n_2 rootChild2Child1 = rootChild2.B("1");
	public static n_2 rootChild2Child2 = rootChild2.B("2");
	public static n_2 rootChild2Child3 = rootChild2.B("3");
	public static n_2 rootChild2Child4 = rootChild2.B("4");
	public static n_2 rootChild2Child5 = rootChild2.B("5");
	public static n_2 rootChild2Child6 = rootChild2.B("6");
	public static n_2 rootChild2Child7 = rootChild2.B("7");
	public static n_2 rootChild2Child8 = rootChild2.B("8");
	public static n_2 rootChild2Child9 = rootChild2.B("9");
	public static n_2 rootChild2Child10 = rootChild2.B("10");
	public static n_2 rootChild2Child11 = rootChild2.B("11");
	public static n_2 rootChild2Child12 = rootChild2.B("12");
	public static n_2 rootChild2Child13 = rootChild2.B("13");
	public static n_2 rootChild2Child14 = rootChild2.B("14");
	public static n_2 rootChild2Child15 = rootChild2.B("15");
	public static n_2 rootChild2Child16 = rootChild2.B("16");
	public static n_2 rootChild2Child17 = rootChild2.B("17");
	public static n_2 rootChild2Child18 = rootChild2.B("18");
	public static n_2 rootChild2Child19 = rootChild2.B("19");
	public static n_2 rootChild2Child20 = rootChild2.B("20");

	public static n_2 rootChild1 = rootKey.B("1");
	public static n_2 rootChild1Child1 = rootChild1.B("1");
	public static n_2 rootChild1Child2 = rootChild1.B("2");
	public static n_2 rootChild1Child3 = rootChild1.B("3");
	public static n_2 rootChild1Child4 = rootChild1.B("4");
	public static n_2 rootChild1Child5 = rootChild1.B("5");
	public static n_2 rootChild1Child6 = rootChild1.B("6");
	public static n_2 rootChild1Child7 = rootChild1.B("7");
	public static n_2 rootChild1Child8 = rootChild1.B("8");
	public static n_2 rootChild1Child21 = rootChild1.B("21");
	public static n_2 rootChild1Child22 = rootChild1.B("22");
	public static n_2 rootChild1Child23 = rootChild1.B("23");
	public static n_2 rootChild1Child24 = rootChild1.B("24");
	public static n_2 rootChild1Child25 = rootChild1.B("25");
	public static n_2 rootChild1Child26 = rootChild1.B("26");
	public static n_2 rootChild1Child27 = rootChild1.B("27");
	public static n_2 rootChild1Child28 = rootChild1.B("28");
	public static n_2 rootChild1Child41 = rootChild1.B("41");
	public static n_2 rootChild1Child42 = rootChild1.B("42");
	public static n_2 rootChild1Child43 = rootChild1.B("43");
	public static n_2 rootChild1Child44 = rootChild1.B("44");
	public static n_2 rootChild1Child45 = rootChild1.B("45");
	public static n_2 rootChild1Child46 = rootChild1.B("46");
	public static n_2 rootChild1Child47 = rootChild1.B("47");
	public static n_2 rootChild1Child48 = rootChild1.B("48");

	public static n_2 rootChild3 = rootKey.B("3");
	public static n_2 rootChild3Alias = rootChild3;
	public static n_2 rootChild3Child1 = rootChild3Alias.B("1");
	public static n_2 rootChild3Child2 = rootChild3Alias.B("2");
	public static n_2 rootChild3Child3 = rootChild3Alias.B("3");
	public static n_2 rootChild3Child4 = rootChild3Alias.B("4");
	public static n_2 rootChild3Child5 = rootChild3Alias.B("5");
	public static n_2 rootChild3Child6 = rootChild3Alias.B("6");
	public static n_2 rootChild3Child7 = rootChild3Alias.B("7");
	public static n_2 rootChild3Child8 = rootChild3Alias.B("8");
	public static n_2 rootChild3Child9 = rootChild3Alias.B("9");
	public static n_2 rootChild3Child10 = rootChild3Alias.B("10");
	public static n_2 rootChild3Child11 = rootChild3Alias.B("11");
	public static n_2 rootChild3Child12 = rootChild3Alias.B("12");
	public static n_2 rootChild3Child13 = rootChild3Alias.B("13");
	public static n_2 rootChild3Child14 = rootChild3Alias.B("14");
	public static n_2 rootChild3Child15 = rootChild3Alias.B("15");
	public static n_2 rootChild3Child16 = rootChild3Alias.B("16");

}
