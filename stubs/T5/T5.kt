// Stand-ins for kotlin-reflect's obfuscated KotlinJvmBinaryClass.AnnotationArgumentVisitor (p_2) and
// AnnotationArrayArgumentVisitor (q_2).
package T5

interface q_2

interface p_2 {
    fun j(classId: a6.b_2?, name: a6.f_2?): p_2?
    fun A(name: a6.f_2?, classId: a6.b_2?, entryName: a6.f_2?)
    fun V(name: a6.f_2?, value: f6.f_2?)
    fun U(name: a6.f_2?, value: Any?)
    fun n(name: a6.f_2): q_2?
    fun b()
}
