package app.reflect

import kotlin.reflect.KClass
import kotlin.jvm.internal.ClassBasedDeclarationContainer
import kotlin.jvm.internal.Reflection

val <T : Any> KClass<T>.javaObjectType: Class<T>
    get() {
        // The receiver must be a ClassBasedDeclarationContainer, or the cast throws ClassCastException.
        val jClass: Class<*> = (this as ClassBasedDeclarationContainer).jClass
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
    get() = Reflection.getOrCreateKotlinClass(this) as KClass<T>
