package app.reflect

import kotlin.reflect.KClass
import u8.d_2
import u8.u_2

val <T : Any> KClass<T>.javaObjectType: Class<T>
    get() {
        // The receiver must be a d_2, or the cast throws ClassCastException.
        val jClass: Class<*> = (this as d_2).a()
        if (!jClass.isPrimitive) return jClass as Class<T>
        val typeName = jClass.name
        // Primitive classes map to their boxed wrappers, for example int to Integer and void to
        // Void. Non-primitive classes are returned unchanged.
        val superType: Class<out Any> = when (typeName) {
            "boolean" -> java.lang.Boolean::class.java
            "char" -> Character::class.java
            "byte" -> java.lang.Byte::class.java
            "short" -> java.lang.Short::class.java
            "int" -> Integer::class.java
            "float" -> java.lang.Float::class.java
            "long" -> java.lang.Long::class.java
            "double" -> java.lang.Double::class.java
            "void" -> Void::class.java
            else -> jClass
        }
        return superType as Class<T>
    }

val <T : Any> Class<T>.kotlinClass: KClass<T>
    get() = u_2.b(this)
