/*
 * Lazily builds a PagerAdapter whose factories each instantiate one given class through its
 * no-argument constructor and cast it to Fragment.
 */
package app.ui.dialog

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.app.kotlin.tools.PagerAdapter
import kotlin.reflect.KClass

fun FragmentActivity.createPagerAdapter(vararg clazz: KClass<*>): Lazy<PagerAdapter> = lazy {
    ArrayList<()-> Fragment>(clazz.size).apply {
        clazz.forEach {e ->  add {  e.java.newInstance() as Fragment} }
    }.let { PagerAdapter(supportFragmentManager).apply { fragmentFactories = it } }
}
