/*
 * Serves canned sports channel listings that change over time, so code that wants a SportResponse
 * can get one without a network call. Three JSON templates are built once, when the file's
 * top-level properties are first initialized, and their start and end times are placed relative to
 * that moment by getModifiedDateTime. The two threshold strings are fixed at the same moment. On
 * each call, getMockSportSchedule formats the current time, compares it with those thresholds and
 * parses the template for that phase with Gson. Before the first threshold the original artwork is
 * served; after it, channel 1 and channel 2 show different image URLs, and after the second
 * threshold channel 2's next item goes back to its original image.
 */
package ru.obsavel.android.mock.tv1.sport

import android.annotation.SuppressLint
import com.google.gson.Gson
import java.text.SimpleDateFormat
import java.util.Calendar
import ru.obsavel.android.dao.api.SportResponse

/**
 * Holds the moment two minutes after the file's top-level properties were initialized. It ends the
 * first phase of getMockSportSchedule. Top-level vals initialize in textual order, so this one is
 * set before the templates below. It comes from a separate call, so it can differ from channel 1's
 * begin_at by the seconds that pass between the two calls. For example, if initialization runs at
 * 14:00:10, this holds 14:02:10 with the local zone offset.
 */
val firstUpdateTime = getModifiedDateTime(0L, 2L)
/**
 * Holds the moment four minutes after initialization, which starts the third phase and roughly
 * matches channel 2's begin_at. With the 14:00:10 example it holds 14:04:10. Like every property
 * here it is computed only once per process. The phases therefore count from the first use of this
 * file, not from each request, and the third phase is reached only if the process stays alive past
 * this moment.
 */
val secondUpdateTime = getModifiedDateTime(0L, 4L)

/**
 * First-phase payload, parsed while the current time is still before firstUpdateTime. It lists six
 * channels. Only channels 1 and 2 carry a schedule_next_item, and only channel 1 has stream_type
 * "sports". The interpolated times are frozen when this val is initialized. Channel 1's item runs
 * from now plus 2 minutes to now plus 1 hour 2 minutes, and channel 2's from now plus 4 minutes to
 * now plus 1 hour 4 minutes. Channels 3 to 6 are the same in all three templates.
 */
val mockSportChannels = """{
    "channels": [
    {
        "id": 1,
        "title": "Канал 1",
        "poster_url": "https://static.tvchannel.example/uploads/broadcast/stream/image/2022/04/06/117/huge/117_huge_ee88e312a7.jpg",
        "poster_thumb_url": "https://static.tvchannel.example/uploads/broadcast/stream/image/2022/04/06/117/premiddle/117_premiddle_ee88e312a7.jpg",
        "stream_type": "sports",
        "api": {
            "schedule_url": "https://api.tvchannel.example/v2/special/channels/1/schedule.json?type=smarttv"
        },
        "schedule_next_item": {
            "id": 3023,
            "begin_at": "${getModifiedDateTime(0L, 2L)}",
            "end_at": "${getModifiedDateTime(1L, 2L)}",
            "poster_url": "https://static.tvchannel.example/uploads/broadcast/sport/poster/2019/12/20/301/huge/301_huge_839f7a17c5.jpg",
            "poster_thumb_url": "https://static.tvchannel.example/uploads/broadcast/sport/poster/2019/12/20/301/premiddle/301_premiddle_839f7a17c5.jpg",
            "poster_thumb_url_large": "https://static.tvchannel.example/uploads/broadcast/sport/poster/2019/12/20/301/big/301_big_839f7a17c5.jpg",
            "title": "Танцы на льду. Ритм-танец. Юниоры",
            "live_button_name": "Танцы на льду. Ритм-танец. Юниоры. Гран-при России по фигурному катанию",
            "type": "sports",
            "broadcast_url": "https://www.tvchannel.example/sport/gran-pri-rossii-po-figurnomu-kataniyu-2024-25",
            "external_embed_link_obsavel": "",
            "sport": {
                "id": 12,
                "title": "Фигурное катание"
            },
            "stream_id": "sport-1",
            "stream_live": true,
            "tns_heartbeat": "https://www.tns-counter.ru/V13a**catid:17:vcid:2:vcver:0:fts:[FTS]:vts:[VTS]:evtp:1:dvtp:[DeviceTypeNumber]**1tv_tv/ru/UTF-8/tmsec=1tv_tv-hb30/",
            "vcid": "2",
            "options": {
                "russian": false,
                "medal": false,
                "main": false,
                "broadcast": true
            },
            "embed_allowed": "DENIED",
            "geo_block": {
                "disallowed": []
            },
            "api": {
                "adverts_url": "https://static.tvchannel.example/player/special/api/GranpriSMART.json",
                "source_url": "https://stream.tvchannel.example/api/playlist/sport-1_as_array.json",
                "adschedule_url": "https://stream.tvchannel.example/api/com-inject-ch-1.json"
            }
        }
    },
    {
        "id": 2,
        "title": "Канал 2",
        "poster_url": "https://static.tvchannel.example/uploads/broadcast/stream/image/2022/04/06/118/huge/118_huge_64812a5668.jpg",
        "poster_thumb_url": "https://static.tvchannel.example/uploads/broadcast/stream/image/2022/04/06/118/premiddle/118_premiddle_64812a5668.jpg",
        "stream_type": "",
        "api": {
            "schedule_url": "https://api.tvchannel.example/v2/special/channels/2/schedule.json?type=smarttv"
        },
        "schedule_next_item": {
            "id": 3024,
            "begin_at": "${getModifiedDateTime(0L, 4L)}",
            "end_at": "${getModifiedDateTime(1L, 4L)}",
            "poster_url": "https://static.tvchannel.example/uploads/broadcast/stream/image/2021/06/08/111/huge/111_huge_9dfb4be3ef.jpg",
            "poster_thumb_url": "https://static.tvchannel.example/uploads/broadcast/stream/image/2021/06/08/111/premiddle/111_premiddle_9dfb4be3ef.jpg",
            "poster_thumb_url_large": "https://static.tvchannel.example/uploads/broadcast/sport/poster/2019/12/20/301/big/301_big_839f7a17c5.jpg",
            "title": "Танцы на льду. 123",
            "live_button_name": "Танцы на льду. Ритм-танец. Юниоры. Гран-при России по фигурному катанию",
            "type": "sports",
            "broadcast_url": "https://www.tvchannel.example/sport/gran-pri-rossii-po-figurnomu-kataniyu-2024-25",
            "external_embed_link_obsavel": "",
            "sport": {
                "id": 12,
                "title": "Фигурное катание"
            },
            "stream_id": "sport-1",
            "stream_live": true,
            "tns_heartbeat": "https://www.tns-counter.ru/V13a**catid:17:vcid:2:vcver:0:fts:[FTS]:vts:[VTS]:evtp:1:dvtp:[DeviceTypeNumber]**1tv_tv/ru/UTF-8/tmsec=1tv_tv-hb30/",
            "vcid": "2",
            "options": {
                "russian": false,
                "medal": false,
                "main": false,
                "broadcast": true
            },
            "embed_allowed": "DENIED",
            "geo_block": {
                "disallowed": []
            },
            "api": {
                "adverts_url": "https://static.tvchannel.example/player/special/api/GranpriSMART.json",
                "source_url": "https://stream.tvchannel.example/api/playlist/sport-1_as_array.json",
                "adschedule_url": "https://stream.tvchannel.example/api/com-inject-ch-1.json"
            }
        }
    },
    {
        "id": 3,
        "title": "Канал 3",
        "poster_url": "https://static.tvchannel.example/uploads/broadcast/stream/image/2021/06/08/111/huge/111_huge_9dfb4be3ef.jpg",
        "poster_thumb_url": "https://static.tvchannel.example/uploads/broadcast/stream/image/2021/06/08/111/premiddle/111_premiddle_9dfb4be3ef.jpg",
        "stream_type": "",
        "api": {
            "schedule_url": "https://api.tvchannel.example/v2/special/channels/3/schedule.json?type=smarttv"
        }
    },
    {
        "id": 4,
        "title": "Канал 4",
        "poster_url": "https://static.tvchannel.example/uploads/broadcast/stream/image/2019/12/20/99/huge/99_huge_9200a08d9d.jpg",
        "poster_thumb_url": "https://static.tvchannel.example/uploads/broadcast/stream/image/2019/12/20/99/premiddle/99_premiddle_9200a08d9d.jpg",
        "stream_type": "",
        "api": {
            "schedule_url": "https://api.tvchannel.example/v2/special/channels/4/schedule.json?type=smarttv"
        }
    },
    {
        "id": 5,
        "title": "Канал 5",
        "poster_url": "https://static.tvchannel.example/uploads/broadcast/stream/image/2019/12/20/100/huge/100_huge_599419b2b7.jpg",
        "poster_thumb_url": "https://static.tvchannel.example/uploads/broadcast/stream/image/2019/12/20/100/premiddle/100_premiddle_599419b2b7.jpg",
        "stream_type": "",
        "api": {
            "schedule_url": "https://api.tvchannel.example/v2/special/channels/5/schedule.json?type=smarttv"
        }
    },
    {
        "id": 6,
        "title": "Канал 6",
        "poster_url": "https://static.tvchannel.example/uploads/broadcast/stream/image/2019/12/20/98/huge/98_huge_8ad11b5dde.jpg",
        "poster_thumb_url": "https://static.tvchannel.example/uploads/broadcast/stream/image/2019/12/20/98/premiddle/98_premiddle_8ad11b5dde.jpg",
        "stream_type": "",
        "api": {
            "schedule_url": "https://api.tvchannel.example/v2/special/channels/6/schedule.json?type=smarttv"
        }
    }
]
}"""

/**
 * Second-phase payload, served from firstUpdateTime until secondUpdateTime. It differs from
 * mockSportChannels only in artwork URLs. Channel 1's own poster_url switches to channel 2's
 * poster. Channel 1's next item takes the poster_url and poster_thumb_url that channel 2's item
 * had in the first phase. Channel 2's item poster_url switches to channel 2's own channel poster.
 * Ids, titles and times match the first phase, so a consumer can see the update only through the
 * image fields.
 */
val mockSportChannels1 = """{
    "channels": [
    {
        "id": 1,
        "title": "Канал 1",
        "poster_url": "https://static.tvchannel.example/uploads/broadcast/stream/image/2022/04/06/118/huge/118_huge_64812a5668.jpg",
        "poster_thumb_url": "https://static.tvchannel.example/uploads/broadcast/stream/image/2022/04/06/117/premiddle/117_premiddle_ee88e312a7.jpg",
        "stream_type": "sports",
        "api": {
            "schedule_url": "https://api.tvchannel.example/v2/special/channels/1/schedule.json?type=smarttv"
        },
        "schedule_next_item": {
            "id": 3023,
            "begin_at": "${getModifiedDateTime(0L, 2L)}",
            "end_at": "${getModifiedDateTime(1L, 2L)}",
            "poster_url": "https://static.tvchannel.example/uploads/broadcast/stream/image/2021/06/08/111/huge/111_huge_9dfb4be3ef.jpg",
            "poster_thumb_url": "https://static.tvchannel.example/uploads/broadcast/stream/image/2021/06/08/111/premiddle/111_premiddle_9dfb4be3ef.jpg",
            "poster_thumb_url_large": "https://static.tvchannel.example/uploads/broadcast/sport/poster/2019/12/20/301/big/301_big_839f7a17c5.jpg",
            "title": "Танцы на льду. Ритм-танец. Юниоры",
            "live_button_name": "Танцы на льду. Ритм-танец. Юниоры. Гран-при России по фигурному катанию",
            "type": "sports",
            "broadcast_url": "https://www.tvchannel.example/sport/gran-pri-rossii-po-figurnomu-kataniyu-2024-25",
            "external_embed_link_obsavel": "",
            "sport": {
                "id": 12,
                "title": "Фигурное катание"
            },
            "stream_id": "sport-1",
            "stream_live": true,
            "tns_heartbeat": "https://www.tns-counter.ru/V13a**catid:17:vcid:2:vcver:0:fts:[FTS]:vts:[VTS]:evtp:1:dvtp:[DeviceTypeNumber]**1tv_tv/ru/UTF-8/tmsec=1tv_tv-hb30/",
            "vcid": "2",
            "options": {
                "russian": false,
                "medal": false,
                "main": false,
                "broadcast": true
            },
            "embed_allowed": "DENIED",
            "geo_block": {
                "disallowed": []
            },
            "api": {
                "adverts_url": "https://static.tvchannel.example/player/special/api/GranpriSMART.json",
                "source_url": "https://stream.tvchannel.example/api/playlist/sport-1_as_array.json",
                "adschedule_url": "https://stream.tvchannel.example/api/com-inject-ch-1.json"
            }
        }
    },
    {
        "id": 2,
        "title": "Канал 2",
        "poster_url": "https://static.tvchannel.example/uploads/broadcast/stream/image/2022/04/06/118/huge/118_huge_64812a5668.jpg",
        "poster_thumb_url": "https://static.tvchannel.example/uploads/broadcast/stream/image/2022/04/06/118/premiddle/118_premiddle_64812a5668.jpg",
        "stream_type": "",
        "api": {
            "schedule_url": "https://api.tvchannel.example/v2/special/channels/2/schedule.json?type=smarttv"
        },
        "schedule_next_item": {
            "id": 3024,
            "begin_at": "${getModifiedDateTime(0L, 4L)}",
            "end_at": "${getModifiedDateTime(1L, 4L)}",
            "poster_url": "https://static.tvchannel.example/uploads/broadcast/stream/image/2022/04/06/118/huge/118_huge_64812a5668.jpg",
            "poster_thumb_url": "https://static.tvchannel.example/uploads/broadcast/stream/image/2021/06/08/111/premiddle/111_premiddle_9dfb4be3ef.jpg",
            "poster_thumb_url_large": "https://static.tvchannel.example/uploads/broadcast/sport/poster/2019/12/20/301/big/301_big_839f7a17c5.jpg",
            "title": "Танцы на льду. 123",
            "live_button_name": "Танцы на льду. Ритм-танец. Юниоры. Гран-при России по фигурному катанию",
            "type": "sports",
            "broadcast_url": "https://www.tvchannel.example/sport/gran-pri-rossii-po-figurnomu-kataniyu-2024-25",
            "external_embed_link_obsavel": "",
            "sport": {
                "id": 12,
                "title": "Фигурное катание"
            },
            "stream_id": "sport-1",
            "stream_live": true,
            "tns_heartbeat": "https://www.tns-counter.ru/V13a**catid:17:vcid:2:vcver:0:fts:[FTS]:vts:[VTS]:evtp:1:dvtp:[DeviceTypeNumber]**1tv_tv/ru/UTF-8/tmsec=1tv_tv-hb30/",
            "vcid": "2",
            "options": {
                "russian": false,
                "medal": false,
                "main": false,
                "broadcast": true
            },
            "embed_allowed": "DENIED",
            "geo_block": {
                "disallowed": []
            },
            "api": {
                "adverts_url": "https://static.tvchannel.example/player/special/api/GranpriSMART.json",
                "source_url": "https://stream.tvchannel.example/api/playlist/sport-1_as_array.json",
                "adschedule_url": "https://stream.tvchannel.example/api/com-inject-ch-1.json"
            }
        }
    },
    {
        "id": 3,
        "title": "Канал 3",
        "poster_url": "https://static.tvchannel.example/uploads/broadcast/stream/image/2021/06/08/111/huge/111_huge_9dfb4be3ef.jpg",
        "poster_thumb_url": "https://static.tvchannel.example/uploads/broadcast/stream/image/2021/06/08/111/premiddle/111_premiddle_9dfb4be3ef.jpg",
        "stream_type": "",
        "api": {
            "schedule_url": "https://api.tvchannel.example/v2/special/channels/3/schedule.json?type=smarttv"
        }
    },
    {
        "id": 4,
        "title": "Канал 4",
        "poster_url": "https://static.tvchannel.example/uploads/broadcast/stream/image/2019/12/20/99/huge/99_huge_9200a08d9d.jpg",
        "poster_thumb_url": "https://static.tvchannel.example/uploads/broadcast/stream/image/2019/12/20/99/premiddle/99_premiddle_9200a08d9d.jpg",
        "stream_type": "",
        "api": {
            "schedule_url": "https://api.tvchannel.example/v2/special/channels/4/schedule.json?type=smarttv"
        }
    },
    {
        "id": 5,
        "title": "Канал 5",
        "poster_url": "https://static.tvchannel.example/uploads/broadcast/stream/image/2019/12/20/100/huge/100_huge_599419b2b7.jpg",
        "poster_thumb_url": "https://static.tvchannel.example/uploads/broadcast/stream/image/2019/12/20/100/premiddle/100_premiddle_599419b2b7.jpg",
        "stream_type": "",
        "api": {
            "schedule_url": "https://api.tvchannel.example/v2/special/channels/5/schedule.json?type=smarttv"
        }
    },
    {
        "id": 6,
        "title": "Канал 6",
        "poster_url": "https://static.tvchannel.example/uploads/broadcast/stream/image/2019/12/20/98/huge/98_huge_8ad11b5dde.jpg",
        "poster_thumb_url": "https://static.tvchannel.example/uploads/broadcast/stream/image/2019/12/20/98/premiddle/98_premiddle_8ad11b5dde.jpg",
        "stream_type": "",
        "api": {
            "schedule_url": "https://api.tvchannel.example/v2/special/channels/6/schedule.json?type=smarttv"
        }
    }
]
}"""

/**
 * Third-phase payload, served from secondUpdateTime onward. Channel 1 is the same as in
 * mockSportChannels1 and keeps its second-phase artwork. Channel 2's next item again uses the
 * poster_url and poster_thumb_url it had in mockSportChannels, so channel 2 matches the first
 * phase. The options block of channel 1 differs from the other templates only in indentation,
 * which JSON parsing ignores.
 */
val mockSportChannels2 = """{
    "channels": [
    {
        "id": 1,
        "title": "Канал 1",
        "poster_url": "https://static.tvchannel.example/uploads/broadcast/stream/image/2022/04/06/118/huge/118_huge_64812a5668.jpg",
        "poster_thumb_url": "https://static.tvchannel.example/uploads/broadcast/stream/image/2022/04/06/117/premiddle/117_premiddle_ee88e312a7.jpg",
        "stream_type": "sports",
        "api": {
            "schedule_url": "https://api.tvchannel.example/v2/special/channels/1/schedule.json?type=smarttv"
        },
        "schedule_next_item": {
            "id": 3023,
            "begin_at": "${getModifiedDateTime(0L, 2L)}",
            "end_at": "${getModifiedDateTime(1L, 2L)}",
            "poster_url": "https://static.tvchannel.example/uploads/broadcast/stream/image/2021/06/08/111/huge/111_huge_9dfb4be3ef.jpg",
            "poster_thumb_url": "https://static.tvchannel.example/uploads/broadcast/stream/image/2021/06/08/111/premiddle/111_premiddle_9dfb4be3ef.jpg",
            "poster_thumb_url_large": "https://static.tvchannel.example/uploads/broadcast/sport/poster/2019/12/20/301/big/301_big_839f7a17c5.jpg",
            "title": "Танцы на льду. Ритм-танец. Юниоры",
            "live_button_name": "Танцы на льду. Ритм-танец. Юниоры. Гран-при России по фигурному катанию",
            "type": "sports",
            "broadcast_url": "https://www.tvchannel.example/sport/gran-pri-rossii-po-figurnomu-kataniyu-2024-25",
            "external_embed_link_obsavel": "",
            "sport": {
                "id": 12,
                "title": "Фигурное катание"
            },
            "stream_id": "sport-1",
            "stream_live": true,
            "tns_heartbeat": "https://www.tns-counter.ru/V13a**catid:17:vcid:2:vcver:0:fts:[FTS]:vts:[VTS]:evtp:1:dvtp:[DeviceTypeNumber]**1tv_tv/ru/UTF-8/tmsec=1tv_tv-hb30/",
            "vcid": "2",
            "options": {
            "russian": false,
            "medal": false,
            "main": false,
            "broadcast": true
            },
            "embed_allowed": "DENIED",
            "geo_block": {
                "disallowed": []
            },
            "api": {
                "adverts_url": "https://static.tvchannel.example/player/special/api/GranpriSMART.json",
                "source_url": "https://stream.tvchannel.example/api/playlist/sport-1_as_array.json",
                "adschedule_url": "https://stream.tvchannel.example/api/com-inject-ch-1.json"
            }
        }
    },
    {
        "id": 2,
        "title": "Канал 2",
        "poster_url": "https://static.tvchannel.example/uploads/broadcast/stream/image/2022/04/06/118/huge/118_huge_64812a5668.jpg",
        "poster_thumb_url": "https://static.tvchannel.example/uploads/broadcast/stream/image/2022/04/06/118/premiddle/118_premiddle_64812a5668.jpg",
        "stream_type": "",
        "api": {
            "schedule_url": "https://api.tvchannel.example/v2/special/channels/2/schedule.json?type=smarttv"
        },
        "schedule_next_item": {
            "id": 3024,
            "begin_at": "${getModifiedDateTime(0L, 4L)}",
            "end_at": "${getModifiedDateTime(1L, 4L)}",
            "poster_url": "https://static.tvchannel.example/uploads/broadcast/stream/image/2021/06/08/111/huge/111_huge_9dfb4be3ef.jpg",
            "poster_thumb_url": "https://static.tvchannel.example/uploads/broadcast/stream/image/2021/06/08/111/premiddle/111_premiddle_9dfb4be3ef.jpg",
            "poster_thumb_url_large": "https://static.tvchannel.example/uploads/broadcast/sport/poster/2019/12/20/301/big/301_big_839f7a17c5.jpg",
            "title": "Танцы на льду. 123",
            "live_button_name": "Танцы на льду. Ритм-танец. Юниоры. Гран-при России по фигурному катанию",
            "type": "sports",
            "broadcast_url": "https://www.tvchannel.example/sport/gran-pri-rossii-po-figurnomu-kataniyu-2024-25",
            "external_embed_link_obsavel": "",
            "sport": {
                "id": 12,
                "title": "Фигурное катание"
            },
            "stream_id": "sport-1",
            "stream_live": true,
            "tns_heartbeat": "https://www.tns-counter.ru/V13a**catid:17:vcid:2:vcver:0:fts:[FTS]:vts:[VTS]:evtp:1:dvtp:[DeviceTypeNumber]**1tv_tv/ru/UTF-8/tmsec=1tv_tv-hb30/",
            "vcid": "2",
            "options": {
                "russian": false,
                "medal": false,
                "main": false,
                "broadcast": true
            },
            "embed_allowed": "DENIED",
            "geo_block": {
                "disallowed": []
            },
            "api": {
                "adverts_url": "https://static.tvchannel.example/player/special/api/GranpriSMART.json",
                "source_url": "https://stream.tvchannel.example/api/playlist/sport-1_as_array.json",
                "adschedule_url": "https://stream.tvchannel.example/api/com-inject-ch-1.json"
            }
        }
    },
    {
        "id": 3,
        "title": "Канал 3",
        "poster_url": "https://static.tvchannel.example/uploads/broadcast/stream/image/2021/06/08/111/huge/111_huge_9dfb4be3ef.jpg",
        "poster_thumb_url": "https://static.tvchannel.example/uploads/broadcast/stream/image/2021/06/08/111/premiddle/111_premiddle_9dfb4be3ef.jpg",
        "stream_type": "",
        "api": {
            "schedule_url": "https://api.tvchannel.example/v2/special/channels/3/schedule.json?type=smarttv"
        }
    },
    {
        "id": 4,
        "title": "Канал 4",
        "poster_url": "https://static.tvchannel.example/uploads/broadcast/stream/image/2019/12/20/99/huge/99_huge_9200a08d9d.jpg",
        "poster_thumb_url": "https://static.tvchannel.example/uploads/broadcast/stream/image/2019/12/20/99/premiddle/99_premiddle_9200a08d9d.jpg",
        "stream_type": "",
        "api": {
            "schedule_url": "https://api.tvchannel.example/v2/special/channels/4/schedule.json?type=smarttv"
        }
    },
    {
        "id": 5,
        "title": "Канал 5",
        "poster_url": "https://static.tvchannel.example/uploads/broadcast/stream/image/2019/12/20/100/huge/100_huge_599419b2b7.jpg",
        "poster_thumb_url": "https://static.tvchannel.example/uploads/broadcast/stream/image/2019/12/20/100/premiddle/100_premiddle_599419b2b7.jpg",
        "stream_type": "",
        "api": {
            "schedule_url": "https://api.tvchannel.example/v2/special/channels/5/schedule.json?type=smarttv"
        }
    },
    {
        "id": 6,
        "title": "Канал 6",
        "poster_url": "https://static.tvchannel.example/uploads/broadcast/stream/image/2019/12/20/98/huge/98_huge_8ad11b5dde.jpg",
        "poster_thumb_url": "https://static.tvchannel.example/uploads/broadcast/stream/image/2019/12/20/98/premiddle/98_premiddle_8ad11b5dde.jpg",
        "stream_type": "",
        "api": {
            "schedule_url": "https://api.tvchannel.example/v2/special/channels/6/schedule.json?type=smarttv"
        }
    }
]
}"""

/**
 * Chooses a phase by comparing timestamp strings in lexicographic order. Every string comes from
 * the same fixed-width, zero-padded pattern, so string order follows time order as long as both
 * strings carry the same zone offset. The tests use strict less-than, so a time exactly equal to a
 * threshold already belongs to the next phase. With thresholds 14:02:10 and 14:04:10, an argument
 * of 14:03:00 fails the first test and passes the second, which selects mockSportChannels1. The
 * default argument is evaluated again on every call. A caller can pass its own string to force a
 * phase. The declared type is Any, so callers must cast the result to SportResponse.
 */
fun getMockSportSchedule(
    modifiedDateTime: String = getModifiedDateTime()
): Any =
    if (modifiedDateTime < firstUpdateTime)
        /**
         * A new Gson instance parses the template on every call. Each call therefore returns a
         * fresh object, and a caller that changes it does not affect later calls. Gson skips any
         * JSON keys that SportResponse does not declare a field for.
         */
        Gson().fromJson(mockSportChannels, SportResponse::class.java)
    else if (modifiedDateTime < secondUpdateTime)
        /**
         * Reached only when the current time is at or after firstUpdateTime and still before
         * secondUpdateTime, by string comparison.
         */
        Gson().fromJson(mockSportChannels1, SportResponse::class.java)
    else
        Gson().fromJson(mockSportChannels2, SportResponse::class.java)

/**
 * Returns the local time shifted by the given hours and minutes, formatted to the second with a
 * colon-separated zone offset. Every time value in this file comes from this function: the frozen
 * template times, the two thresholds and the per-call current time. That shared format is what
 * lets getMockSportSchedule compare them as strings. Negative arguments move the result into the
 * past. The lint suppression covers building SimpleDateFormat without an explicit Locale, so the
 * default locale is used when printing.
 */
@SuppressLint("SimpleDateFormat")
fun getModifiedDateTime(hours: Long = 0L, minutes: Long = 0L): String {
    // Starts from the current moment in the default time zone. That zone decides both the printed
    // hour and the printed offset, so the thresholds and later calls share it only while the
    // device zone stays the same.
    val calendar = Calendar.getInstance()
    // The Long is narrowed to Int before the add, so values outside the Int range wrap instead of
    // failing. Adding to HOUR_OF_DAY carries into the date, so 23:30 plus 1 hour gives 00:30 on
    // the next day.
    calendar.add(Calendar.HOUR_OF_DAY, hours.toInt())
    // Minutes carry into hours and days the same way. For example, 14:58:10 plus 4 minutes gives
    // 15:02:10, and 23:58 plus 4 minutes gives 00:02 on the next day.
    calendar.add(Calendar.MINUTE, minutes.toInt())

    // Формат даты и времени
    val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX")
    // Produces text such as 14:02:10+03:00 after the date and the T separator. The XXX pattern
    // prints the letter Z instead of an offset when the zone offset is zero. Milliseconds are
    // dropped, so two calls within the same second return equal strings. A new formatter is built
    // on each call, which keeps the formatter's internal state from being shared between threads.
    return format.format(calendar.time)
}
