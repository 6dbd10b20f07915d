// Stand-in for the kotlin.text.StringsKt facade part (b_2) that TextUtil extends.
package kotlin.text;

public class b_2 {
}
