/*
 * Round-trips a UserInfo through BLifeDBManager on the application context. It checks that an
 * empty store returns null, that writing a user with the same id again leaves the later values,
 * and that the row can still be read after close.
 */
package com.bravador.blife.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.robolectric.RuntimeEnvironment;

import com.bravador.blife.model.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import host.AppRunner;

@RunWith(AppRunner.class)
public class BLifeDBManagerTest {

    @Test
    public void storesAndReadsBackTheUser() {
        BLifeDBManager db = new BLifeDBManager(RuntimeEnvironment.getApplication());
        // A fresh store must hold no user, so getUserInfo returns null rather than an empty
        // object.
        assertNull(db.getUserInfo());

        UserInfo user = new UserInfo();
        user.setId(7);
        user.setEmail("kim@example.com");
        user.setPassword("0123456789abcdef0123456789abcdef");
        user.setName("Kim");
        user.setBirthdate("1990-05-04");
        user.setHeight(172.5f);
        user.setWeight(68f);
        user.setGender(1);
        user.setDeviceaddress("AA:BB:CC:DD:EE:FF");
        user.setDevicetype(2);
        db.setUserInfo(user);

        user.setWeight(66.5f);
        // The second write uses the same id 7, and the read below must see weight 66.5, so saving
        // replaces the earlier row instead of keeping the first one.
        db.setUserInfo(user);

        UserInfo stored = db.getUserInfo();
        assertEquals(7, stored.getId());
        assertEquals("kim@example.com", stored.getEmail());
        assertEquals("Kim", stored.getName());
        assertEquals("1990-05-04", stored.getBirthdate());
        assertEquals(172.5f, stored.getHeight(), 0);
        assertEquals(66.5f, stored.getWeight(), 0);
        assertEquals("AA:BB:CC:DD:EE:FF", stored.getDeviceaddress());
        assertEquals(2, stored.getDevicetype());

        db.close();
        // A read after close must still return the stored user.
        assertEquals(7, db.getUserInfo().getId());
    }
}
