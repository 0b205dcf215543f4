package com.sybevio.igoairticket

import android.support.v4.widget.DrawerLayout
import android.view.Gravity
import com.sybevio.igoairticket.view.activity.MainActivity
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

class DrawerDebugTest : AppTest() {
    @Test
    fun debug() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val drawer = main.findViewById<DrawerLayout>(R.id.drawer_layout)
        println("DBG w=${drawer.width} h=${drawer.height}")
        main.findViewById<android.view.View>(R.id.image_menu).performClick()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        println("DBG after idle open=${drawer.isDrawerOpen(Gravity.END)} visible=${drawer.isDrawerVisible(Gravity.END)}")
        repeat(50) { ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS); drawer.computeScroll() }
        println("DBG after pump open=${drawer.isDrawerOpen(Gravity.END)} visible=${drawer.isDrawerVisible(Gravity.END)}")
        drawer.closeDrawers()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        println("DBG close idle open=${drawer.isDrawerOpen(Gravity.END)} visible=${drawer.isDrawerVisible(Gravity.END)}")
        repeat(50) { ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS); drawer.computeScroll() }
        println("DBG close pump open=${drawer.isDrawerOpen(Gravity.END)} visible=${drawer.isDrawerVisible(Gravity.END)}")
        val t = System.currentTimeMillis()
        signIn()
        println("DBG signIn ms=${System.currentTimeMillis() - t}")
    }
}
