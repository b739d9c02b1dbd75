/*
 * Declares a tree of ASN.1 object identifiers, each built by appending one arc to its parent with
 * the BouncyCastle branch call. Three groups hang off rootKey: arcs 1 through 20 under branch 2;
 * arcs 1 to 8, 21 to 28 and 41 to 48 under branch 1; and arcs 1 through 16 under branch 3. As
 * interface fields they are implicitly public, static and final, and they are assigned in textual
 * order when the interface is initialised.
 */
package app.keys;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;

/**
 * Identifiers derived from a common root, grouped by branch.
 */
public interface KeyTree {
	/**
	 * Every other identifier here derives from this root, so changing it shifts all of them.
	 */
	public static ASN1ObjectIdentifier rootKey = new ASN1ObjectIdentifier("");
	/**
	 * Each branch call returns a new identifier one arc longer; if the root is written R, this one
	 * is R.2.
	 */
	public static ASN1ObjectIdentifier rootChild2 = rootKey.branch("2");
	/**
	 * Siblings share one parent object and differ only in their final arc, so this one is R.2.1.
	 */
	public static ASN1ObjectIdentifier rootChild2Child1 = rootChild2.branch("1");
	public static ASN1ObjectIdentifier rootChild2Child2 = rootChild2.branch("2");
	public static ASN1ObjectIdentifier rootChild2Child3 = rootChild2.branch("3");
	public static ASN1ObjectIdentifier rootChild2Child4 = rootChild2.branch("4");
	public static ASN1ObjectIdentifier rootChild2Child5 = rootChild2.branch("5");
	public static ASN1ObjectIdentifier rootChild2Child6 = rootChild2.branch("6");
	public static ASN1ObjectIdentifier rootChild2Child7 = rootChild2.branch("7");
	public static ASN1ObjectIdentifier rootChild2Child8 = rootChild2.branch("8");
	public static ASN1ObjectIdentifier rootChild2Child9 = rootChild2.branch("9");
	/**
	 * A multi-digit string is a single arc: branch("10") gives R.2.10, not R.2.1.0.
	 */
	public static ASN1ObjectIdentifier rootChild2Child10 = rootChild2.branch("10");
	public static ASN1ObjectIdentifier rootChild2Child11 = rootChild2.branch("11");
	public static ASN1ObjectIdentifier rootChild2Child12 = rootChild2.branch("12");
	public static ASN1ObjectIdentifier rootChild2Child13 = rootChild2.branch("13");
	public static ASN1ObjectIdentifier rootChild2Child14 = rootChild2.branch("14");
	public static ASN1ObjectIdentifier rootChild2Child15 = rootChild2.branch("15");
	public static ASN1ObjectIdentifier rootChild2Child16 = rootChild2.branch("16");
	public static ASN1ObjectIdentifier rootChild2Child17 = rootChild2.branch("17");
	public static ASN1ObjectIdentifier rootChild2Child18 = rootChild2.branch("18");
	public static ASN1ObjectIdentifier rootChild2Child19 = rootChild2.branch("19");
	public static ASN1ObjectIdentifier rootChild2Child20 = rootChild2.branch("20");

	/**
	 * Declared after the branch 2 group but before its own children; textual initialisation order
	 * requires a parent to be declared before any field that branches from it.
	 */
	public static ASN1ObjectIdentifier rootChild1 = rootKey.branch("1");
	public static ASN1ObjectIdentifier rootChild1Child1 = rootChild1.branch("1");
	public static ASN1ObjectIdentifier rootChild1Child2 = rootChild1.branch("2");
	public static ASN1ObjectIdentifier rootChild1Child3 = rootChild1.branch("3");
	public static ASN1ObjectIdentifier rootChild1Child4 = rootChild1.branch("4");
	public static ASN1ObjectIdentifier rootChild1Child5 = rootChild1.branch("5");
	public static ASN1ObjectIdentifier rootChild1Child6 = rootChild1.branch("6");
	public static ASN1ObjectIdentifier rootChild1Child7 = rootChild1.branch("7");
	public static ASN1ObjectIdentifier rootChild1Child8 = rootChild1.branch("8");
	/**
	 * Numbering jumps here from 8 to 21, and below from 28 to 41; these numbers are the arcs
	 * themselves, so the gaps appear in the identifiers.
	 */
	public static ASN1ObjectIdentifier rootChild1Child21 = rootChild1.branch("21");
	public static ASN1ObjectIdentifier rootChild1Child22 = rootChild1.branch("22");
	public static ASN1ObjectIdentifier rootChild1Child23 = rootChild1.branch("23");
	public static ASN1ObjectIdentifier rootChild1Child24 = rootChild1.branch("24");
	public static ASN1ObjectIdentifier rootChild1Child25 = rootChild1.branch("25");
	public static ASN1ObjectIdentifier rootChild1Child26 = rootChild1.branch("26");
	public static ASN1ObjectIdentifier rootChild1Child27 = rootChild1.branch("27");
	public static ASN1ObjectIdentifier rootChild1Child28 = rootChild1.branch("28");
	public static ASN1ObjectIdentifier rootChild1Child41 = rootChild1.branch("41");
	public static ASN1ObjectIdentifier rootChild1Child42 = rootChild1.branch("42");
	public static ASN1ObjectIdentifier rootChild1Child43 = rootChild1.branch("43");
	public static ASN1ObjectIdentifier rootChild1Child44 = rootChild1.branch("44");
	public static ASN1ObjectIdentifier rootChild1Child45 = rootChild1.branch("45");
	public static ASN1ObjectIdentifier rootChild1Child46 = rootChild1.branch("46");
	public static ASN1ObjectIdentifier rootChild1Child47 = rootChild1.branch("47");
	public static ASN1ObjectIdentifier rootChild1Child48 = rootChild1.branch("48");

	public static ASN1ObjectIdentifier rootChild3 = rootKey.branch("3");
	/**
	 * This is the same object as rootChild3, not a copy.
	 */
	public static ASN1ObjectIdentifier rootChild3Alias = rootChild3;
	/**
	 * Branching from the alias or from rootChild3 gives the same result, here R.3.1.
	 */
	public static ASN1ObjectIdentifier rootChild3Child1 = rootChild3Alias.branch("1");
	public static ASN1ObjectIdentifier rootChild3Child2 = rootChild3Alias.branch("2");
	public static ASN1ObjectIdentifier rootChild3Child3 = rootChild3Alias.branch("3");
	public static ASN1ObjectIdentifier rootChild3Child4 = rootChild3Alias.branch("4");
	public static ASN1ObjectIdentifier rootChild3Child5 = rootChild3Alias.branch("5");
	public static ASN1ObjectIdentifier rootChild3Child6 = rootChild3Alias.branch("6");
	public static ASN1ObjectIdentifier rootChild3Child7 = rootChild3Alias.branch("7");
	public static ASN1ObjectIdentifier rootChild3Child8 = rootChild3Alias.branch("8");
	public static ASN1ObjectIdentifier rootChild3Child9 = rootChild3Alias.branch("9");
	public static ASN1ObjectIdentifier rootChild3Child10 = rootChild3Alias.branch("10");
	public static ASN1ObjectIdentifier rootChild3Child11 = rootChild3Alias.branch("11");
	public static ASN1ObjectIdentifier rootChild3Child12 = rootChild3Alias.branch("12");
	public static ASN1ObjectIdentifier rootChild3Child13 = rootChild3Alias.branch("13");
	public static ASN1ObjectIdentifier rootChild3Child14 = rootChild3Alias.branch("14");
	public static ASN1ObjectIdentifier rootChild3Child15 = rootChild3Alias.branch("15");
	public static ASN1ObjectIdentifier rootChild3Child16 = rootChild3Alias.branch("16");

}
