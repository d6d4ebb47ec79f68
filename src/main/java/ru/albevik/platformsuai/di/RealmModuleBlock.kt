/*
 * Wires Realm storage into Koin. One shared RealmConfiguration singleton covers the news,
 * authorization, map and timetable object classes, and the news, map and timetable DAOs each
 * receive that same instance through get(). Bookmarks get their own configuration, built inline
 * and handed only to BookmarksDao. Every binding is single, so each configuration and DAO is
 * created once per container, lazily on first request.
 */
package ru.albevik.platformsuai.di

import io.realm.kotlin.RealmConfiguration
import io.realm.kotlin.log.LogLevel
import io.realm.kotlin.log.RealmLog
import org.koin.core.module.Module
import ru.albevik.platformsuai.database.LinksDataBase
import ru.albevik.platformsuai.database.authorization.AvatarDataBase
import ru.albevik.platformsuai.database.authorization.UserWithPhotoDataBase
import ru.albevik.platformsuai.database.map.MapDao
import ru.albevik.platformsuai.database.map.MapDaoInterface
import ru.albevik.platformsuai.database.map.RecentClassRoomDataBase
import ru.albevik.platformsuai.database.news.BookmarksDao
import ru.albevik.platformsuai.database.news.BookmarksDaoInterface
import ru.albevik.platformsuai.database.news.CategoryDataBase
import ru.albevik.platformsuai.database.news.LikesItemDataBase
import ru.albevik.platformsuai.database.news.NewsDao
import ru.albevik.platformsuai.database.news.NewsDaoInterface
import ru.albevik.platformsuai.database.news.NewsViewDataBase
import ru.albevik.platformsuai.database.news.NodeDataBase
import ru.albevik.platformsuai.database.news.PageOfLikesItemDataBase
import ru.albevik.platformsuai.database.news.PubDataBase
import ru.albevik.platformsuai.database.news.TagDataBase
import ru.albevik.platformsuai.database.news.TargetDataBase
import ru.albevik.platformsuai.database.timetable.MarkerDataBase
import ru.albevik.platformsuai.database.timetable.TimetableBuildingDataBase
import ru.albevik.platformsuai.database.timetable.TimetableDao
import ru.albevik.platformsuai.database.timetable.TimetableDaoInterface
import ru.albevik.platformsuai.database.timetable.TimetableGroupDataBase
import ru.albevik.platformsuai.database.timetable.TimetableTeacherDataBase
import ru.albevik.platformsuai.database.timetable.TypeLessonDataBase

/**
 * A lambda with a Module receiver declares nothing until it is invoked on a Module, so it can be
 * passed wherever a module definition block is expected.
 */
val RealmModuleBlock : (Module.() -> Unit) = {
    single<RealmConfiguration> {
        // The schema must list every class the three DAOs store, since Realm rejects objects of
        // classes outside it. deleteRealmIfMigrationNeeded discards the stored file instead of
        // migrating when the schema changes, so cached data is lost after any model change.
        // RealmLog.setLevel is global, and it runs as a side effect the first time this singleton
        // is resolved.
        RealmConfiguration.Builder(
            schema = setOf(
                PubDataBase::class,
                LikesItemDataBase::class,
                NodeDataBase::class,
                CategoryDataBase::class,
                TagDataBase::class,
                TargetDataBase::class,
                UserWithPhotoDataBase::class,
                AvatarDataBase::class,
                NewsViewDataBase::class,
                LinksDataBase::class,
                RecentClassRoomDataBase::class,
                PageOfLikesItemDataBase::class,
                MarkerDataBase::class,
                TimetableTeacherDataBase::class,
                TimetableGroupDataBase::class,
                TimetableBuildingDataBase::class,
                TypeLessonDataBase::class
            )
        ).deleteRealmIfMigrationNeeded().also { RealmLog.setLevel(LogLevel.ALL) }.build()
    }

    single<NewsDaoInterface> {
        // Because the configuration is a single, NewsDao, MapDao and TimetableDao all open the
        // same realm file.
        NewsDao(
            get<RealmConfiguration>()
        )
    }

    single<MapDaoInterface> {
        MapDao(get<RealmConfiguration>())
    }

    single<TimetableDaoInterface> {
        TimetableDao(get<RealmConfiguration>())
    }

    // Bookmarks live in their own realm file named "bookmarks"
    single<BookmarksDaoInterface> {
        // Naming the configuration "bookmarks" keeps this data in a separate file from the shared
        // realm, so deleting either one on a migration leaves the other intact. Its schema holds
        // only the news and authorization classes, with no map or timetable ones. The
        // configuration is not registered itself, so nothing else can get() it.
        BookmarksDao(
            RealmConfiguration.Builder(
                schema = setOf(
                    AvatarDataBase::class,
                    LinksDataBase::class,
                    UserWithPhotoDataBase::class,
                    PubDataBase::class,
                    LikesItemDataBase::class,
                    NodeDataBase::class,
                    CategoryDataBase::class,
                    TagDataBase::class,
                    TargetDataBase::class,
                    NewsViewDataBase::class,
                    PageOfLikesItemDataBase::class
                )
            )
                .name("bookmarks")
                .deleteRealmIfMigrationNeeded()
                .also { RealmLog.setLevel(LogLevel.ALL) }
                .build()
        )
    }
}
